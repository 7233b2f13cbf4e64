/*
 * Persists a single serializable object at one file path. read and write block and are
 * synchronized, and the async wrappers run each call on a new thread and report through Callback.
 * read returns null when the file does not exist, so a first run reads as empty rather than
 * failing. Async callbacks run on the worker thread, not the UI thread.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectStore<T extends Serializable> {
    private final String path;

    public ObjectStore(String path) {
        this.path = path;
    }

    /**
     * On success the callback gets (null, result), where result may be null; on failure it gets
     * (exception, null).
     */
    public void readAsync(final Callback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    T result = read();
                    if (callback != null) callback.onResult(null, result);
                } catch (Exception e) {
                    Logger.warning(e);
                    if (callback != null) callback.onResult(e, null);
                }
            }
        }).start();
    }

    /**
     * On success the callback gets the written object back.
     */
    public void writeAsync(final T object, final Callback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    write(object);
                    if (callback != null) callback.onResult(null, object);
                } catch (Exception e) {
                    Logger.warning(e);
                    if (callback != null) callback.onResult(e, null);
                }
            }
        }).start();
    }

    /**
     * Synchronized on the instance, so a read and a write on the same store never overlap;
     * separate instances sharing a path are not coordinated.
     */
    public synchronized void write(T obj) throws IOException {
        Logger.infoTagged("ObjectStore", "write path: " + this.path);
        Logger.infoTagged("ObjectStore", "write obj: " + obj);
        // FileOutputStream truncates, so each write replaces the whole file.
        if (!new File(this.path).exists()) new File(this.path).createNewFile();
        FileOutputStream fileOut = new FileOutputStream(this.path);
        ObjectOutputStream out = new ObjectOutputStream(fileOut);
        // Exceptions propagate to the caller, and the async wrappers turn them into callback
        // errors.
        out.writeObject(obj);
        fileOut.close();
        out.close();
        Logger.infoTagged("ObjectStore", "write successful");
    }

    public synchronized T read() throws IOException, ClassNotFoundException {
        Logger.infoTagged("ObjectStore", "read path: " + this.path);
        if (!new File(this.path).exists()) return null;
        FileInputStream fileIn = new FileInputStream(this.path);
        ObjectInputStream in = new ObjectInputStream(fileIn);
        // The cast is unchecked, so a different stored type surfaces only where the caller uses
        // the result.
        T obj = (T) in.readObject();
        fileIn.close();
        in.close();
        Logger.infoTagged("ObjectStore", "read result: " + obj);
        return obj;
    }
}
