/*
 * The three kinds of song list: search, popular and library.
 */
package unnamed;

public enum SongListType {
  SEARCH, POPULAR, LIBRARY;
}
