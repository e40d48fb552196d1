// Stand-in for the photo_manager Flutter plugin's MediaStoreUtils (the plugin is not served): builds MediaStore content uris.
package com.fluttercandies.photo_manager.core.utils;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

public final class a {
    public static final a a = new a();

    private a() {}

    /** Maps the plugin's asset type (1 image, 2 video, 3 audio) to a MediaStore media type. */
    public final int a(int type) {
        switch (type) {
            case 1:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case 2:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            case 3:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            default:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        }
    }

    /** Returns the content uri of the asset with the given id and MediaStore media type. */
    public final Uri c(long id, int mediaType) {
        Uri base;
        switch (mediaType) {
            case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                base = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO:
                base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                base = MediaStore.Files.getContentUri("external");
                break;
        }
        return ContentUris.withAppendedId(base, id);
    }
}
