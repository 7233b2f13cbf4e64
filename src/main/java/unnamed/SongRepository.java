/*
 * Each call starts its own thread, which asks the source's provider for songs or a URL and then
 * hands a result object to the main thread. Errors go into that same result object instead of
 * being thrown. The source is read from preferences when the call is made.
 */
package unnamed;

import java.util.List;

import robust.shared.SongModel;

/**
 * Searches and resolves songs on the chosen source, each on a new thread, and posts the result to
 * the main-thread bus: SongsResult for a search, SongDetailResult with the download URL in
 * detailHtml for a download.
 */
public final class SongRepository {
    public static final SongRepository INSTANCE = new SongRepository();

    private SongRepository() {
    }

    public void search(final String query) {
        // Read on the caller's thread, so changing the source after the call does not affect this
        // search.
        final SourceType source = Preferences.INSTANCE.getSource();
        Logger.info("search: " + source + " " + query);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<SongModel> songs = source.getProvider().search(query);
                    MainThreadBus.handOff(this, new SongsResult(songs, null));
                } catch (Exception e) {
                    AppUtils.logError(e);
                    MainThreadBus.handOff(this, new SongsResult(null, e));
                }
            }
        }).start();
    }

    public void download(SongModel song) {
        downloadWithSource(Preferences.INSTANCE.getSource(), song);
    }

    /**
     * Takes the source as a parameter, so a song can be resolved with a source other than the
     * current preference.
     */
    public void downloadWithSource(final SourceType source, final SongModel song) {
        Logger.info("download: " + source + " " + song.id);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = source.getProvider().resolve(song);
                    MainThreadBus.handOff(this, new SongDetailResult(song, url, null));
                } catch (Exception e) {
                    AppUtils.logError(e);
                    MainThreadBus.handOff(this, new SongDetailResult(song, null, e));
                }
            }
        }).start();
    }
}
