package unnamed;

import java.util.List;

import robust.shared.SongModel;

/**
 * A list of songs paired with the page number it was loaded for.
 */
public class PagedSongs {
  public List<SongModel> songs;
  public int page;

  public PagedSongs(List<SongModel> songs, int page) {
    this.songs = songs;
    this.page = page;
  }
}
