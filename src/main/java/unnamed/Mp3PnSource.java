/*
 * Fetches the results page through JsonApiSource.fetch and parses it with Jsoup against the page
 * URL. Each song row becomes a SongModel with a title and a duration.
 */
package unnamed;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mzk.lyrc.R;

import robust.shared.SongModel;

/**
 * MP3PN: an HTML results page; each "li.song" links its mp3 and gives its length as m:ss.
 */
public final class Mp3PnSource implements SongSource {
    public static final Mp3PnSource INSTANCE = new Mp3PnSource();

    @Override
    public List<SongModel> search(String query) throws IOException {
        String url = AppContextHolder.context.getString(R.string.mp3pnUrl) + "search?q=" + AppUtils.urlEncode(query);
        List<SongModel> songs = new ArrayList<>();
        // Passing url as the base URI lets absUrl resolve relative links.
        for (Element row : Jsoup.parse(JsonApiSource.fetch(url), url).select("li.song")) {
            Element link = row.selectFirst("a[href]");
            // Rows without a link are skipped rather than added with no id.
            if (link == null) continue;
            SongModel song = new SongModel();
            // The id is the mp3's absolute URL, so resolving needs no request.
            song.id = link.absUrl("href");
            song.title = link.text().trim();
            // A missing span gives "", which splits into one part, so the duration stays 0.
            String[] time = row.select("span.dur").text().split(":");
            if (time.length == 2) {
                // "3:07" gives (3*60 + 7) * 1000 = 187000 ms; an unparsable part counts as 0, and
                // 60L keeps the arithmetic in long.
                song.duration = (AppUtils.parseIntOrDefault(time[0], 0) * 60L + AppUtils.parseIntOrDefault(time[1], 0)) * 1000;
            }
            songs.add(song);
        }
        return songs;
    }

    @Override
    public String resolve(SongModel song) {
        return song.id;
    }
}
