/*
 * Result of a suggestion load: the suggestion list on success, or null together with the error.
 */
package unnamed;

import java.util.List;

import robust.shared.model.SimpleResultModel;

public class SimpleResultList extends AsyncResult {
  public List<SimpleResultModel> results;

  public SimpleResultList(List<SimpleResultModel> results, Exception error) {
    this.results = results;
    this.error = error;
  }
}
