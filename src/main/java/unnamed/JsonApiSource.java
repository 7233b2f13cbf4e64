/*
 * Searches and converts through one JSON base URL taken from resources. Its static fetch is also
 * used by the other sources, turning an empty HTTP answer into an IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mzk.lyrc.R;

import robust.shared.GeneralUtil;
import robust.shared.SongModel;
import robust.shared.StringUtil;
import robust.shared.model.SimpleResultModel;

/**
 * PEGGO: a JSON API that searches songs and converts a YouTube video id to an mp3 URL.
 */
public final class JsonApiSource implements SongSource {
    public static final JsonApiSource INSTANCE = new JsonApiSource();

    @Override
    public List<SongModel> search(String query) throws IOException {
        // Gson parses the top-level JSON array straight into SongModel objects; fields absent from
        // the JSON stay null.
        SongModel[] songs = GeneralUtil.fromJson(fetch(url() + "search?q=" + AppUtils.urlEncode(query)), SongModel[].class);
        // Copied into an ArrayList so the result can be changed.
        return new ArrayList<>(Arrays.asList(songs));
    }

    @Override
    public String resolve(SongModel song) throws IOException {
        String json = fetch(url() + "convert?v=" + AppUtils.urlEncode(song.id));
        // The converted URL comes back in the msg field of a one-field object.
        return GeneralUtil.fromJson(json, SimpleResultModel.class).msg;
    }

    /**
     * ApiClient.fetchUrl answers "" for any failure, which a source reports as an IOException.
     */
    static String fetch(String url) throws IOException {
        String body = ApiClient.instance.fetchUrl(url);
        // A null body counts as no answer, just as the empty string does.
        if (StringUtil.isNullOrEmpty(body)) throw new IOException("No answer from " + url);
        return body;
    }

    private static String url() {
        return AppContextHolder.context.getString(R.string.peggoUrl);
    }
}
