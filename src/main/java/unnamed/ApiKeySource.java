/*
 * Searches a track API and builds stream URLs, taking the base URL and client key from string
 * resources. The query and the track id are URL-encoded before use.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mzk.lyrc.R;

import robust.shared.GeneralUtil;
import robust.shared.SongModel;

/**
 * SOUND_CLOUD: a JSON track API that wants the app's client key on every request.
 */
public final class ApiKeySource implements SongSource {
    public static final ApiKeySource INSTANCE = new ApiKeySource();

    @Override
    public List<SongModel> search(String query) throws IOException {
        String url = url() + "tracks?q=" + AppUtils.urlEncode(query) + "&client_id=" + key();
        // fetch throws IOException on an empty answer; the array is copied into an ArrayList so
        // callers can add or remove songs.
        return new ArrayList<>(Arrays.asList(GeneralUtil.fromJson(JsonApiSource.fetch(url), SongModel[].class)));
    }

    @Override
    public String resolve(SongModel song) {
        // No request is made here: the stream URL is built from the song id alone.
        return url() + "tracks/" + AppUtils.urlEncode(song.id) + "/stream?client_id=" + key();
    }

    private static String url() {
        return AppContextHolder.context.getString(R.string.soundCloudUrl);
    }

    private static String key() {
        return AppContextHolder.context.getString(R.string.soundCloudKey);
    }
}
