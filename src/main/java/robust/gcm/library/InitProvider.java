/*
 * Stores a Context for the app as soon as the process starts. When registered, Android creates
 * content providers before Application.onCreate, so onCreate here puts getContext() into
 * AppContextHolder for code that has no context passed in. Every data operation is a stub
 * returning null or 0.
 */
package robust.gcm.library;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

import unnamed.AppContextHolder;
import unnamed.Logger;

public class InitProvider extends ContentProvider {

  @Override
  public boolean onCreate() {
    Logger.info("onCreate");
    AppContextHolder.context = getContext();

    return false;
  }

  @Nullable
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return null;
  }

  @Nullable
  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Nullable
  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
