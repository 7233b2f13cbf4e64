/*
 * Implemented by each per-site source: search returns the songs found, and resolve returns one
 * song's download URL; both may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import robust.shared.SongModel;

/**
 * A site that finds songs and gives each one's download URL.
 */
public interface SongSource {
    List<SongModel> search(String query) throws IOException;

    String resolve(SongModel song) throws IOException;
}
