/*
 * Uses a content provider only for its startup hook: the platform creates providers before calling
 * Application.onCreate, so onCreate initializes AppContext early. Every data operation is a stub
 * that returns null or zero.
 */
package com.alrebex;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RSDKInitializer extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Initializes from the application context rather than the provider's own context, so the
        // Application is what AppContext hands out.
        AppContext.getInstance().init((Application) getContext().getApplicationContext());
        return true;
    }

    @Nullable @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1, @Nullable String s1) {
        return null;
    }

    @Nullable @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {

        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }
}
