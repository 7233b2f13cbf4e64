package unnamed;

/**
 * The kinds of playback change carried in a PlaybackMessage.
 */
public enum PlaybackEvent {
  STOP, PREV, PAUSE, PLAY, NEXT, PREPARED, FAIL, REQUEST, PAUSE_HEAD_SET
}
