/*
 * Keeps the search history as one list in a file under the cache directory, through an
 * ObjectStore, with the newest entry first. load passes the stored list to the caller's callback.
 * add reads the whole list, puts the new entry at the front and writes it back.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

import robust.gcm.library.model.LookupModel;

public final class HistoryStore {

    /**
     * Declared before INSTANCE on purpose: static fields initialize in order, so the constructor
     * would otherwise see a null path.
     */
    private static final String historyPath = AppUtils.cacheDir + "/files/history.dat";
    private final ObjectStore<ArrayList<LookupModel>> store;

    public static final HistoryStore INSTANCE = new HistoryStore();

    private HistoryStore() {
        // Creates the parent folder first so the store has somewhere to write.
        new File(historyPath).getParentFile().mkdirs();
        store = new ObjectStore<>(historyPath);
    }

    public void load(Callback<ArrayList<LookupModel>> callback) {
        store.readAsync(callback);
    }

    public void add(final LookupModel model) {
        store.readAsync(new Callback<ArrayList<LookupModel>>() {
            @Override
            public void onResult(Exception error, ArrayList<LookupModel> result) {
                // If the read fails, the new entry is dropped; a null result starts a fresh list.
                // The write passes a null callback, so its outcome is not reported.
                if (error == null) {
                    if (result == null){
                        result = new ArrayList<>();
                    }
                    result.add(0, model);
                    store.writeAsync(result,null);
                }
            }
        });
    }

}
