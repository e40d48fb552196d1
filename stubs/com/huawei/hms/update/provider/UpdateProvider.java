// Stand-in for the HMS SDK's update file provider (the SDK is not served): serves the files of the update cache folder,
// mapped to and from content Uris by FileUriResolver.
package com.huawei.hms.update.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.huawei.hms.availableupdate.FileUriResolver;

import java.io.File;
import java.io.FileNotFoundException;

public class UpdateProvider extends ContentProvider {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private final FileUriResolver resolver = new FileUriResolver();

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".hms.update.provider";
    }

    public static File getLocalFile(Context context, String path) {
        return resolver(context).getFile(path);
    }

    public static Uri getUri(Context context, File file) {
        return resolver(context).toUri(file, getAuthority(context));
    }

    public static FileUriResolver resolver(Context context) {
        FileUriResolver resolver = new FileUriResolver();
        resolver.setContext(context);
        return resolver;
    }

    @Override
    public boolean onCreate() {
        resolver.setContext(getContext());
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = resolver.fromUri(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return APK_TYPE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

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
