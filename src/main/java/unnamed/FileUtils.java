/*
 * Turns an Android Uri into a file-system path, and copies the Uri's content into a temp file in
 * the cache when no path can be found. getPathFromUri handles document Uris by authority: a split
 * document id for two of them and a numeric id for downloads. It queries a data column for
 * content-style Uris and takes the path directly for the other scheme. getDataColumn reads one
 * column from the first row of a query. getFilePath tries resolving first and copying second.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Copies in 4096-byte chunks until read returns -1, then flushes; neither stream is closed
        // here, so the caller owns them.
        byte[] buffer = new byte[4096];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                outputStream.write(buffer, 0, read);
            } else {
                outputStream.flush();
                return;
            }
        }
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Single-column projection; the same name is then used to find the column index.
        String[] projection = new String[]{StringDecoder._se_v1("").intern()};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // A null cursor or an empty result gives null; the finally block closes the cursor on
            // every path, and query exceptions still propagate.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String copyUriToTempFile(Context context, Uri uri) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File file = null;
        boolean copied = false;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            // The temp file is created in the cache directory before the input stream is checked.
            file = File.createTempFile(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), context.getCacheDir());
            outputStream = new FileOutputStream(file);
            // openInputStream can return null, in which case copied stays false and the method
            // returns null.
            if (inputStream != null) {
                copyStream(inputStream, outputStream);
                copied = true;
            }
        } catch (IOException e) {
            // failure is reported as a null path
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // an output that cannot be closed counts as a failed copy
                    copied = false;
                }
            }
        }
        // A path is returned only when the copy finished and the output stream closed without
        // error.
        return copied ? file.getPath() : null;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        // A null authority gives false, since equals(null) is false; the next three checks work
        // the same way.
        return StringDecoder._se_v1("").intern().equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return StringDecoder._se_v1("").intern().equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return StringDecoder._se_v1("").intern().equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return StringDecoder._se_v1("").intern().equals(uri.getAuthority());
    }

    @SuppressLint("NewApi")
    public final String getPathFromUri(Context context, Uri uri) {
        String[] parts;
        // One separator is shared by both branches that split a document id into a type part and a
        // rest part.
        String separator = StringDecoder._se_v1("").intern();
        Uri contentUri = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                parts = DocumentsContract.getDocumentId(uri).split(separator);
                String type = parts[0];
                if (StringDecoder._se_v1("").intern().equalsIgnoreCase(type)) {
                    // Only one type, compared ignoring case, is mapped to external storage; other
                    // types fall through to the final null.
                    return Environment.getExternalStorageDirectory() + StringDecoder._se_v1("").intern() + parts[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                if (!TextUtils.isEmpty(documentId)) {
                    try {
                        // The document id must parse as a long and is appended to a fixed base
                        // Uri; a non-numeric id gives NumberFormatException and then null.
                        return getDataColumn(context, ContentUris.withAppendedId(Uri.parse(StringDecoder._se_v1("").intern()), Long.valueOf(documentId).longValue()), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                } else {
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                parts = DocumentsContract.getDocumentId(uri).split(separator);
                String type = parts[0];
                if (StringDecoder._se_v1("").intern().equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder._se_v1("").intern().equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder._se_v1("").intern().equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // A media type other than the three known ones has no content Uri, so no path is
                // found.
                if (contentUri == null) {
                    return null;
                }
                // The part after the separator is the single selection argument for the fixed
                // selection string.
                String[] selectionArgs = {parts[1]};
                return getDataColumn(context, contentUri, StringDecoder._se_v1("").intern(), selectionArgs);
            }
        } else if (StringDecoder._se_v1("").intern().equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                // For this authority the last path segment is returned directly as the path, with
                // no query.
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        } else if (StringDecoder._se_v1("").intern().equalsIgnoreCase(uri.getScheme())) {
            // For the second scheme the Uri's own path is the file path.
            return uri.getPath();
        }
        return null;
    }

    public String getFilePath(Context context, Uri uri) {
        String pathFromUri = getPathFromUri(context, uri);
        if (pathFromUri == null) {
            // Copying runs only when resolution returns null, and it can also return null.
            pathFromUri = copyUriToTempFile(context, uri);
        }
        return pathFromUri;
    }
}
