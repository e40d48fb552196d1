// Stand-in for the r_scan Flutter plugin, which the generated registrant adds as EnginePluginTwentyOne
// (its code is not part of this tree): attached to the activity it creates the app's CameraMethodHandler.
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class EnginePluginTwentyOne implements FlutterPlugin, ActivityAware {
  private FlutterPluginBinding pluginBinding;
  public CameraMethodHandler cameraHandler;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    pluginBinding = binding;
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    pluginBinding = null;
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    cameraHandler = new CameraMethodHandler(binding.getActivity(), pluginBinding.getBinaryMessenger(),
        new PermissionHelper(), binding::addRequestPermissionsResultListener, pluginBinding.getTextureRegistry());
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    onDetachedFromActivity();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    onAttachedToActivity(binding);
  }

  @Override
  public void onDetachedFromActivity() {
    cameraHandler = null;
  }
}
