// Stand-in for the photo_manager Flutter plugin, which the generated registrant adds as EnginePluginTwenty
// (its code is not part of this tree): its asset-list call reads the media store into the app's AssetEntity,
// dumping the cursor through DebugLogger when its log call turned logging on.
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.fluttercandies.photo_manager.core.utils.a;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers Dart's calls on the photo_manager channel by reading the media store. Unlike the
 * photo_manager plugin, which handles many more calls such as permission requests, this stub
 * answers only log, getAssetListPaged and getMediaUrl, and replies notImplemented to any other
 * call.
 */
public class EnginePluginTwenty implements FlutterPlugin, MethodChannel.MethodCallHandler {
  private static final String[] ASSET_COLUMNS = {
      MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED,
      MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
      MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_MODIFIED,
      MediaStore.MediaColumns.ORIENTATION, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
      MediaStore.MediaColumns.RELATIVE_PATH};

  private Context context;
  private MethodChannel channel;
  private final Map<String, AssetEntity> assets = new HashMap<>();

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    context = binding.getApplicationContext();
    channel = new MethodChannel(binding.getBinaryMessenger(), "com.fluttercandies/photo_manager");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
    channel = null;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      case "log":
        DebugLogger.INSTANCE.setEnabled(Boolean.TRUE.equals(call.arguments));
        result.success(1);
        break;
      case "getAssetListPaged": {
        int type = call.<Integer>argument("type");
        int page = call.<Integer>argument("page");
        int size = call.<Integer>argument("size");
        List<Map<String, Object>> data = new ArrayList<>();
        for (AssetEntity asset : queryAssets(type, page * size, size)) {
          assets.put(String.valueOf(asset.getId()), asset);
          data.add(toMap(asset));
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("data", data);
        result.success(reply);
        break;
      }
      case "getMediaUrl": {
        AssetEntity asset = assets.get(call.<String>argument("id"));
        result.success(asset == null ? null : asset.getUri().toString());
        break;
      }
      default:
        result.notImplemented();
    }
  }

  /** The assets of the plugin's type (1 image, 2 video, 3 audio), newest first, from start on. */
  private List<AssetEntity> queryAssets(int type, int start, int count) {
    List<AssetEntity> list = new ArrayList<>();
    Uri files = MediaStore.Files.getContentUri("external");
    try (Cursor cursor = context.getContentResolver().query(files, ASSET_COLUMNS,
        MediaStore.Files.FileColumns.MEDIA_TYPE + "=?", new String[] {String.valueOf(a.a.a(type))},
        MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
      if (cursor == null) return list;
      DebugLogger.dumpCursor(cursor, MediaStore.MediaColumns._ID);
      if (start > 0 && !cursor.moveToPosition(start - 1)) return list;
      while (list.size() < count && cursor.moveToNext()) {
        list.add(new AssetEntity(number(cursor, MediaStore.MediaColumns._ID),
            text(cursor, MediaStore.MediaColumns.DATA, ""),
            number(cursor, MediaStore.MediaColumns.DATE_ADDED), number(cursor, MediaStore.MediaColumns.DURATION),
            (int) number(cursor, MediaStore.MediaColumns.WIDTH), (int) number(cursor, MediaStore.MediaColumns.HEIGHT),
            type, text(cursor, MediaStore.MediaColumns.DISPLAY_NAME, ""),
            number(cursor, MediaStore.MediaColumns.DATE_MODIFIED),
            (int) number(cursor, MediaStore.MediaColumns.ORIENTATION), null, null,
            text(cursor, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, null),
            text(cursor, MediaStore.MediaColumns.RELATIVE_PATH, null)));
      }
    }
    return list;
  }

  private static long number(Cursor cursor, String column) {
    int index = cursor.getColumnIndex(column);
    return index < 0 ? 0 : cursor.getLong(index);
  }

  private static String text(Cursor cursor, String column, String missing) {
    int index = cursor.getColumnIndex(column);
    String value = index < 0 ? null : cursor.getString(index);
    return value == null ? missing : value;
  }

  private static Map<String, Object> toMap(AssetEntity asset) {
    Map<String, Object> map = new HashMap<>();
    map.put("id", String.valueOf(asset.getId()));
    map.put("duration", asset.getDuration() / 1000);
    map.put("type", asset.getType());
    map.put("createDt", asset.getCreateDt());
    map.put("width", asset.getWidth());
    map.put("height", asset.getHeight());
    map.put("orientation", asset.getOrientation());
    map.put("modifiedDt", asset.getModifiedDt());
    map.put("lat", asset.getLatitude());
    map.put("lng", asset.getLongitude());
    map.put("title", asset.getTitle());
    map.put("relativePath", asset.getRelativePath());
    return map;
  }
}
