// Stand-in for Flutter's FlutterEngine (the Flutter engine is not served): holds the messenger,
// the texture registry and the plugin registry that attaches plugins to this engine and to the host activity.
package io.flutter.embedding.engine;

import android.app.Activity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class FlutterEngine {
  private final DartExecutor dartExecutor = new DartExecutor();
  private final FlutterRenderer renderer = new FlutterRenderer();
  private final PluginRegistry plugins;

  public FlutterEngine(Activity activity) {
    plugins = new PluginRegistry(activity, dartExecutor, renderer);
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public PluginRegistry getPlugins() {
    return plugins;
  }
}
