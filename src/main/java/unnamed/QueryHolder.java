package unnamed;

/**
 * Wraps a search query string in its own type; the field can be changed.
 */
public class QueryHolder {
  public String query;

  public QueryHolder(String query) {
    this.query = query;
  }
}
