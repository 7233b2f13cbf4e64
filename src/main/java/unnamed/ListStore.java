/*
 * Reads one serialized list from a fixed file path on a new thread and delivers it through the
 * main-thread event bus. readList is synchronized on the store, so concurrent loads on one
 * instance read one at a time.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class ListStore<T extends ArrayList> {
    private final String path;

    public ListStore(String path) {
        this.path = path;
    }

    public void loadAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T item = readList();
                // The runnable is registered, the list is posted, and the runnable is unregistered
                // again; when reading fails, the null item is handed off as is.
                MainThreadBus.handOff(this, item);
            }
        }).start();
    }

    /**
     * Any read error is logged and turned into a null return.
     */
    private synchronized T readList() {
        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        try {
            fileIn = new FileInputStream(this.path);
            in = new ObjectInputStream(fileIn);
            return (T) in.readObject();
        } catch (Exception e) {
            Logger.warning(e);
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                    if (in != null) in.close();
                } catch (Exception e) {
                    Logger.warning(e);
                }
            }
        }
        return null;
    }
}
