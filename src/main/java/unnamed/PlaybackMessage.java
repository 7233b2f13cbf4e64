package unnamed;

import robust.shared.SongModel;

/**
 * Immutable pairing of a playback event with the song it concerns.
 */
public class PlaybackMessage {
  public final PlaybackEvent event;
  public final SongModel song;

  public PlaybackMessage(PlaybackEvent playbackEvent, SongModel song) {
    this.event = playbackEvent;
    this.song = song;
  }
}
