/*
 * Base type for background-load results; error holds the exception when a load failed.
 */
package unnamed;

public class AsyncResult {
  public Exception error;
}
