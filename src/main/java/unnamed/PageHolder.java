package unnamed;

/**
 * Wraps the player's position, in milliseconds, in its own type. The value cannot change after
 * construction.
 */
public class PageHolder {
  public final int position;

  public PageHolder(int position) {
    this.position = position;
  }
}
