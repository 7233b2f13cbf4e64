/*
 * A single-method contract that reports success for a whole list of files as one boolean.
 */
package unnamed;

import java.io.File;
import java.util.List;

/**
 * Sends event files on; false means they were not sent.
 */
interface FileWriter {
    boolean write(List<File> files);
}
