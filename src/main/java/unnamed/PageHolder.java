package unnamed;

/**
 * Wraps a page number in its own type. The value cannot change after construction.
 */
public class PageHolder {
  public final int page;

  public PageHolder(int page) {
    this.page = page;
  }
}
