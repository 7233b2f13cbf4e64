/*
 * Caches serializable objects as files in one directory, with each file name holding the key and a
 * lifetime. put removes any earlier files for the key and then writes a new one. get finds the
 * first file for the key and returns its object only while the file's modification time plus the
 * lifetime is still in the future. Expired files are not deleted by get; they stay until the next
 * put for the same key.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileCache {

    private static final String TAG = "FileCache";

    private final String directory;

    public FileCache(String directory) {
        // Makes the directory end in a slash, since every path is built by plain concatenation.
        this.directory = directory.endsWith("/") ? directory : directory + "/";
    }

    // Each entry is stored in a file named key + "&" + lifetime in milliseconds
    public void put(final String key, final Serializable resObj, long spare) {
        String[] files = new File(this.directory).list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // Only the part before the first & is compared, so key "a" does not match a file
                // named "ab&1000".
                return name.split("&")[0].equals(key);
            }
        });
        if (files != null && files.length > 0) {
            for (String name : files) {
                new File(directory + name).delete();
            }
        }
        // With key "lyrics" and spare 3600000, the file is "lyrics&3600000" and stays valid for
        // one hour after writing.
        writeFile(resObj, directory + key + "&" + spare);
        Logger.infoTagged(TAG, "put " + key + ": " + resObj);
    }

    public Serializable get(final String key) {
        String[] files = new File(directory).list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.split("&")[0].equals(key);
            }
        });
        Serializable models = null;
        if (files != null && files.length > 0) {
            File file = new File(directory + files[0]);
            long spare = Long.parseLong(files[0].split("&")[1]);
            long lastModified = file.lastModified();
            // For a file last modified at time 1000 with spare 500, the entry is valid while the
            // clock reads below 1500.
            boolean valid = lastModified + (spare) > System.currentTimeMillis();
            // A read failure yields null, the same as a miss or an expired entry.
            if (valid) models = (Serializable) readFile(file.getAbsolutePath());
        }
        Logger.infoTagged(TAG, "get " + key + ": " + models);
        return models;
    }

    /**
     * Errors are logged and not thrown, so a failed put leaves no entry after the old files were
     * already deleted.
     */
    private void writeFile(Object resObj, String filePath) {
        FileOutputStream fileOut = null;
        ObjectOutputStream out = null;
        try {
            if (!new File(filePath).exists()) new File(filePath).createNewFile();
            fileOut = new FileOutputStream(filePath);
            out = new ObjectOutputStream(fileOut);
            out.writeObject(resObj);
        } catch (Exception e) {
            Logger.warning(e);
        } finally {
            if (fileOut != null) {
                try {
                    fileOut.close();
                    if (out != null) out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null on any error, including a missing file.
     */
    public Object readFile(String filePath) {
        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        try {
            fileIn = new FileInputStream(filePath);
            in = new ObjectInputStream(fileIn);
            return in.readObject();
        } catch (Exception e) {
            Logger.warning(e);
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                    if (in != null) in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
