// Stand-in for an outside Flutter plugin that the generated registrant adds as EnginePluginTwentyOne
// (its code is not part of this tree): it only lets the registrant attach it to the engine.
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class EnginePluginTwentyOne implements FlutterPlugin {
  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {}

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {}
}
