package unnamed;

import robust.shared.SongModel;

/**
 * Result of a detail load. detailHtml holds a lyrics page's markup, or a song's download URL, and
 * song may be null.
 */
public class SongDetailResult extends AsyncResult {
  public SongModel song;
  public String detailHtml;

  public SongDetailResult(SongModel song, String detailHtml, Exception error) {
    this.song = song;
    this.detailHtml = detailHtml;
    this.error = error;
  }
}
