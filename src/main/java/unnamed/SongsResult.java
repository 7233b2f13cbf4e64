/*
 * Result of a song-list load: the songs on success, or null together with the error.
 */
package unnamed;

import java.util.List;

import robust.shared.SongModel;

public class SongsResult extends AsyncResult {
  public List<SongModel> songs;

  public SongsResult(List<SongModel> songs, Exception error) {
    this.songs = songs;
    this.error = error;
  }
}
