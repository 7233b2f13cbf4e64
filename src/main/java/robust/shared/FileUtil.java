/*
 * Removes a folder recursively, using only java.io.File.
 */
package robust.shared;

import java.io.File;

public class FileUtil {
    /**
     * Deletes the folder with everything under it; a missing folder gives false.
     */
    public static boolean deleteDir(File dir) {
        // listFiles gives null for a missing folder or a plain file, so the loop is skipped and
        // only dir.delete runs.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) deleteDir(child);
                else child.delete();
            }
        }
        // Children are removed first because a folder that still holds entries is not deleted.
        return dir.delete();
    }
}
