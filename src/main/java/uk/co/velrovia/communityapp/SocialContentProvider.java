/*
 * Content provider that stores nothing: query and insert return null, delete and update report 0
 * rows, and getType gives one fixed item MIME type whatever the URI.
 */
package uk.co.velrovia.communityapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SocialContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning false tells Android that the provider did not load successfully.
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Every URI maps to the same item MIME type

        return "vnd.android.cursor.item/vnd.uk.co.velrovia.communityapp.link";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // The return value is the count of rows affected, so callers always see nothing removed;
        // update behaves the same way.
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
