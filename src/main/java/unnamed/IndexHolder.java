package unnamed;

/**
 * Wraps a position to seek to, in milliseconds, in its own type. The value is fixed at
 * construction.
 */
public class IndexHolder {
  public final int position;

  public IndexHolder(int position) {
    this.position = position;
  }
}
