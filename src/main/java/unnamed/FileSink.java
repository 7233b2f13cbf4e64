/*
 * A single-method contract that reports acceptance of a whole file batch as one boolean.
 */
package unnamed;

import java.io.File;
import java.util.List;

/**
 * Takes batches of event files; false means the batch was not taken.
 */
interface FileSink {
    boolean submit(List<File> files);
}
