package unnamed;

/**
 * Wraps an index in its own type. The value is fixed at construction.
 */
public class IndexHolder {
  public final int index;

  public IndexHolder(int index) {
    this.index = index;
  }
}
