/*
 * Attaches a fixed, ordered list of 48 plugin instances to a FlutterEngine through its plugin
 * registry. registerWith is the single entry point: it builds one log tag up front, then walks the
 * list from top to bottom, constructing each plugin and adding it inside its own try/catch. A
 * thrown Exception is logged with that shared tag and its stack trace, and the walk goes on to the
 * next plugin. The engine therefore ends up with every plugin whose construction and add call both
 * succeeded. The class keeps no mutable state between calls, so each call repeats the whole
 * sequence against the engine it is given.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringDecoder;

import com.alexmiller.map_launcher.MapLauncherPlugin;
import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin;
import com.getui.getuiflut.GetuiflutPlugin;
import com.mr.flutter.plugin.filepicker.FilePickerPlugin;
import com.pichillilorenzo.flutter_inappwebview.InAppWebViewFlutterPlugin;

import de.julianassmann.flutter_background.FlutterBackgroundPlugin;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.camera.CameraPlugin;
import io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin;
import io.flutter.plugins.imagepicker.ImagePickerPlugin;
import io.flutter.plugins.localauth.LocalAuthPlugin;
import io.flutter.plugins.pathprovider.PathProviderPlugin;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;
import io.flutter.plugins.urllauncher.UrlLauncherPlugin;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;
import io.openim.flutter_openim_sdk.FlutterOpenimSdkPlugin;
import io.openim.live.alert.flutter_openim_live_alert.FlutterOpenimLiveAlertPlugin;

import unnamed.EnginePluginThree;
import unnamed.EnginePluginTwentyNine;
import unnamed.FileIntentPlugin;
import unnamed.EnginePluginThirty;
import unnamed.EnginePluginTwentySeven;
import unnamed.EnginePluginTwenty;
import unnamed.EnginePluginThirtyOne;
import unnamed.EnginePluginTwentySix;
import unnamed.EnginePluginEight;
import unnamed.EnginePluginNine;
import unnamed.EnginePluginFour;
import unnamed.EnginePluginTwentyThree;
import unnamed.EnginePluginOne;
import unnamed.EnginePluginTwentyFour;
import unnamed.EnginePluginEleven;
import unnamed.EnginePluginTwentyOne;
import unnamed.PackageSignaturePlugin;
import unnamed.EnginePluginTwelve;
import unnamed.EnginePluginTwentyTwo;
import unnamed.EnginePluginSix;
import unnamed.EnginePluginFive;
import unnamed.EnginePluginTen;
import unnamed.EnginePluginTwentyEight;
import unnamed.EnginePluginSeven;
import unnamed.EnginePluginThirteen;
import unnamed.EnginePluginNineteen;
import unnamed.EnginePluginFourteen;
import unnamed.EnginePluginSixteen;
import unnamed.EnginePluginTwentyFive;
import unnamed.EnginePluginSeventeen;
import unnamed.EnginePluginFifteen;

@Keep
public final class GeneratedPluginRegistrant {
  private static final String TAG = "";
  /**
   * Expects a non-null engine, yet a null engine does not throw out of this method. getPlugins()
   * is called inside every try, so each of the 48 blocks raises a NullPointerException that its
   * catch logs, and the method returns normally with nothing registered.
   */
  public static void registerWith(FlutterEngine flutterEngine) {
    // The tag is decoded and interned once here and shared by every catch below, so a failure path
    // only has to decode its own message.
    String logTag = StringDecoder.decode("").intern();
    // Each plugin is registered on its own so one failure does not stop the rest.
    try {
      // Construction happens inside the try as well, so an exception from a plugin constructor is
      // handled the same way as one from add. For example, if this constructor throws
      // IllegalStateException, the catch below logs it and control continues with the next block.
      flutterEngine.getPlugins().add(new EnginePluginOne());
    } catch(Exception e) {
      // Only Exception is caught. An Error such as NoClassDefFoundError or
      // ExceptionInInitializerError, raised while loading or initialising a plugin class, escapes
      // this method and skips every registration after the failing one.
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      // The order of these blocks is the order in which plugins are added. Adding a plugin
      // attaches it to the engine at that point, so an earlier plugin is already attached when a
      // later one is constructed.
      flutterEngine.getPlugins().add(new FileIntentPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginThree());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new CameraPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginFour());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginFive());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginSix());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginSeven());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FilePickerPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginEight());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterBackgroundPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginNine());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginTen());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new InAppWebViewFlutterPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginEleven());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      // Each block creates a fresh instance. Calling registerWith twice on the same engine
      // therefore repeats every add, and the registry, not this method, decides what happens to a
      // second plugin of a class that is already present.
      flutterEngine.getPlugins().add(new FlutterLocalNotificationsPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginTwelve());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterOpenimLiveAlertPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterOpenimSdkPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterAndroidLifecyclePlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterWebRTCPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new GetuiflutPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginThirteen());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginFourteen());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ImagePickerPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginFifteen());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginSixteen());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new LocalAuthPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new MapLauncherPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginSeventeen());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      // A new plugin is added by copying one block in the same shape: construct and add inside the
      // try, log with logTag in the catch. Keeping that shape keeps each failure local to its own
      // block.
      flutterEngine.getPlugins().add(new PackageSignaturePlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PathProviderPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginNineteen());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginTwenty());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginTwentyOne());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginTwentyTwo());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginTwentyThree());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginTwentyFour());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginTwentyFive());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SharedPreferencesPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginTwentySix());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginTwentySeven());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginTwentyEight());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new UrlLauncherPlugin());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginTwentyNine());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginThirty());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new VideoPlayerPlugin());
    } catch(Exception e) {
      // Messages are decoded only inside the catches, at the moment of failure, so a run in which
      // every plugin registers never decodes any message string.
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
    try {
      // Last registration. Once it finishes or its exception is logged, the method returns without
      // a value or status, so a caller can learn which plugins failed only from the log output.
      flutterEngine.getPlugins().add(new EnginePluginThirtyOne());
    } catch(Exception e) {
      Log.e(logTag, StringDecoder.decode("").intern(), e);
    }
  }
}
