// Stand-in for Flutter's engine plugin registry (the Flutter engine is not served): adding a plugin
// attaches it to the engine, and to the activity when it is ActivityAware.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.util.Log;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.view.TextureRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

public class PluginRegistry {
  private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
  private final FlutterPlugin.FlutterPluginBinding pluginBinding;
  private final ActivityPluginBinding activityBinding;

  public PluginRegistry(Activity activity, BinaryMessenger messenger, TextureRegistry textureRegistry) {
    pluginBinding = new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), messenger, textureRegistry);
    activityBinding = new ActivityPluginBinding(activity);
  }

  public void add(FlutterPlugin plugin) {
    // A plugin whose class is already added is ignored here without a word, while Flutter's engine
    // registry also ignores it but logs a warning.
    if (plugins.containsKey(plugin.getClass())) return;
    Log.v("FlutterEngine", "Adding plugin: " + plugin.getClass().getName());
    plugins.put(plugin.getClass(), plugin);
    plugin.onAttachedToEngine(pluginBinding);
    if (plugin instanceof ActivityAware) {
      ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
    }
  }

  public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
    return plugins.get(pluginClass);
  }

  public ActivityPluginBinding getActivityPluginBinding() {
    return activityBinding;
  }

  public void removeAll() {
    for (FlutterPlugin plugin : plugins.values()) {
      if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
      plugin.onDetachedFromEngine(pluginBinding);
    }
    plugins.clear();
  }
}
