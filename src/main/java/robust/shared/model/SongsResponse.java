/*
 * Pairs a list of SongModel items with a cache lifetime; both stay null or zero when absent from
 * the JSON.
 */
package robust.shared.model;

import java.io.Serializable;
import java.util.List;

import robust.shared.SongModel;

/**
 * The backend's song list; cacheExpiration is how long, in milliseconds, it may be cached.
 */
public class SongsResponse implements Serializable {
    public List<SongModel> items;
    public long cacheExpiration;
}
