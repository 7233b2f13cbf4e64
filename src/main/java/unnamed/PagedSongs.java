package unnamed;

import java.util.List;

import robust.shared.SongModel;

/**
 * A list of songs paired with the index of the one to play first.
 */
public class PagedSongs {
  public List<SongModel> songs;
  public int index;

  public PagedSongs(List<SongModel> songs, int index) {
    this.songs = songs;
    this.index = index;
  }
}
