/*
 * Runs the photo_manager plugin inside a real MainActivity engine: two JPEG rows are inserted into
 * Robolectric's media store, the plugin's paged asset list must return both with their width, and
 * each asset's URL must equal the URI the insert returned. A second check builds an AssetEntity
 * directly and reads the parent path it sets.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cn.obmevia.flutter.openim.consumer.MainActivity;
import cn.obmevia.flutter.openim.consumer.MainActivityTest.Answer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MediaAssetsTest {

  @Test
  public void twoImagesInTheMediaStoreGiveTwoEntitiesWithTheirUrisAndTheLoggedCursor() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
    Set<String> images = new HashSet<>();
    for (String name : new String[] {"a.jpg", "b.jpg"}) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
      values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
      values.put(MediaStore.MediaColumns.WIDTH, 640);
      // The returned row URI is the value getMediaUrl is expected to give back for that asset.
      Uri image = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      images.add(image.toString());
      // A device's media store sets the media type from the mime type; Robolectric's leaves it to us.
      ContentValues type = new ContentValues();
      type.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
      activity.getContentResolver().update(image, type, null, null);
    }

    String channel = "com.fluttercandies/photo_manager";
    // Turning logging on makes the plugin write its cursor dump to the log, which ShadowLog
    // captures for the check below; it is switched off again at the end.
    dart.send(channel, new MethodCall("log", true), new Answer());
    Answer list = new Answer();
    // Page 0 with size 10 is large enough to hold both rows.
    dart.send(channel, new MethodCall("getAssetListPaged", Map.of("type", 1, "page", 0, "size", 10)), list);
    List<?> data = (List<?>) ((Map<?, ?>) list.value).get("data");
    assertEquals(2, data.size());
    Set<String> uris = new HashSet<>();
    for (Object asset : data) {
      assertEquals(640, ((Map<?, ?>) asset).get("width"));
      Answer url = new Answer();
      dart.send(channel, new MethodCall("getMediaUrl", Map.of("id", ((Map<?, ?>) asset).get("id"), "type", 1)), url);
      uris.add((String) url.value);
    }
    // Compared as sets, since the order the plugin lists assets in is not checked.
    assertEquals(images, uris);
    // The dump's lines are hidden strings, but its first one ends with the row count.
    assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.DEBUG && "2".equals(log.msg)));
    dart.send(channel, new MethodCall("log", false), new Answer());
  }

  @Test
  public void underScopedStorageAnAssetsParentIsItsRelativeDirectory() {
    // The absolute path and the relative path name the folder in two forms; parentPath must equal
    // the relative directory passed last, not the directory part of the absolute path.
    AssetEntity asset = new AssetEntity(1L, "/storage/emulated/0/Pictures/a.jpg", 0L, 0L, 640, 480, 1, "a.jpg", 0L, 0,
        null, null, "a.jpg", "Pictures/");
    assertEquals("Pictures/", asset.parentPath);
  }
}
