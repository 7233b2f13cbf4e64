/*
 * The song sources a user can choose, each mapped to its provider singleton. SOUND_CLOUD, MP3PN
 * and YOUTUBE are matched by name, and PEGGO falls through to JsonApiSource.
 */
package unnamed;

public enum SourceType {
  PEGGO, SOUND_CLOUD, MP3PN, YOUTUBE;

  public SongSource getProvider() {
    if (this == SOUND_CLOUD) {
      return ApiKeySource.INSTANCE;
    } else if (this == MP3PN) {
      return Mp3PnSource.INSTANCE;
    } else if (this == YOUTUBE) {
      return YoutubeSource.INSTANCE;
    }

    return JsonApiSource.INSTANCE;
  }
}
