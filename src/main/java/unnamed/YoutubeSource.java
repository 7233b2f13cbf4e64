/*
 * Fetches a results page through JsonApiSource.fetch and pulls video ids and titles out of it with
 * a regex; resolving is handed to JsonApiSource.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mzk.lyrc.R;

import robust.shared.SongModel;

/**
 * YOUTUBE: finds video ids and titles in a results page; PEGGO converts a video to mp3.
 */
public final class YoutubeSource implements SongSource {
    public static final YoutubeSource INSTANCE = new YoutubeSource();
    /**
     * Matches "videoId":"<11 id characters>","title":"<text>"; group 1 is the id, and group 2 is
     * the title up to the next quote.
     */
    private static final Pattern VIDEO = Pattern.compile("\"videoId\":\"([\\w-]{11})\",\"title\":\"([^\"]*)\"");

    @Override
    public List<SongModel> search(String query) throws IOException {
        String url = AppContextHolder.context.getString(R.string.youtubeUrl) + "results?search_query=" + AppUtils.urlEncode(query);
        List<SongModel> songs = new ArrayList<>();
        Matcher matcher = VIDEO.matcher(JsonApiSource.fetch(url));
        // Every match becomes a song, so a video listed twice gives two entries.
        while (matcher.find()) {
            SongModel song = new SongModel();
            song.id = matcher.group(1);
            // The title is kept exactly as written in the page, with any JSON escapes left
            // unconverted.
            song.title = matcher.group(2);
            songs.add(song);
        }
        return songs;
    }

    @Override
    public String resolve(SongModel song) throws IOException {
        return JsonApiSource.INSTANCE.resolve(song);
    }
}
