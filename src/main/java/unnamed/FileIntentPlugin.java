/*
 * Flutter plugin that starts one of two activities when a call arrives on its MethodChannel. One
 * is an intent for a package URI built from a package name. The other opens a local file shared
 * through a FileProvider content URI. The engine binding supplies the application context and the
 * channel, and the activity binding supplies the Activity that starts the intents, so both must be
 * attached before a call arrives. A file request stores the file and Result in fields, and
 * onActivityResult with request code RC passes those fields back to startPendingFileIntent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;

public class FileIntentPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener {

    public final static int RC = 10086;

    public Activity activity;
    public Context context;
    public MethodChannel channel;

    public File file;
    public MethodChannel.Result result;

    public final PluginRegistry.ActivityResultListener getActivityResultListener() {
        return this;
    }

    /**
     * A null package name falls back to the host app's own package, which is appended to a decoded
     * URI prefix.
     */
    public final void launchPackageIntent(Activity activity, String pName){
        if (pName == null) {
            pName = activity.getPackageName();
        }

        Uri packageURI = Uri.parse(StringDecoder.decode("")
                .intern() + pName);

        String action = StringDecoder.decode("").intern();

        Intent intent = new Intent(action, packageURI);
        intent.addFlags(0x48080000);

        activity.startActivity(intent);
    }

    public final void startFileIntent(File file, MethodChannel.Result result) {
        // Both fields are cleared on this exit and on the success exit. A later onActivityResult
        // therefore sees nulls unless startPendingFileIntent sets them again.
        if (file == null || !file.exists() || file.length() <= 0) {
            // 静默失败，返回false。
            if (result != null) result.success(false);
            this.file = null;
            this.result = null;
            return;
        }

        // 创建意图
        final Intent intent = new Intent(StringDecoder.decode("").intern());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the receiving app open the content URI built below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The authority is the package name plus a decoded suffix. FileProvider throws
        // IllegalArgumentException if no provider with this authority covers the file.
        String authority = context.getPackageName() + StringDecoder.decode("").intern();
        Uri fileUri = FileProvider.getUriForFile(context, authority, file);
        intent.setDataAndType(fileUri, StringDecoder.decode("").intern());

        // Needs an attached activity; after onDetachedFromActivity, activity is null.
        activity.startActivity(intent);

        if (result != null) result.success(true);

        this.file = null;
        this.result = null;
    }

    /**
     * Stores the file and Result, then delegates. startFileIntent clears both fields again on each
     * path that returns normally.
     */
    public final void startPendingFileIntent(File file, MethodChannel.Result result){
        this.file = file;
        this.result = result;
        startFileIntent(file, result);
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void setupChannel(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.channel = new MethodChannel(messenger, StringDecoder.decode("").intern());
        this.channel.setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        setActivity(binding.getActivity());
        binding.addActivityResultListener(getActivityResultListener());
    }

    /**
     * onAttachedToActivity already adds the listener; the remove and add that follow leave it
     * registered.
     */
    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
        binding.removeActivityResultListener(getActivityResultListener());
        binding.addActivityResultListener(getActivityResultListener());
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        setupChannel(binding.getApplicationContext(), binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }

    /**
     * Keeps the old activity reference until a reattach replaces it.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Assumes onAttachedToEngine ran first, since channel is dereferenced without a check.
        context = null;
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        if (method.equals(StringDecoder.decode("").intern())){
            String ph = (String)call.argument(StringDecoder.decode("").intern());
            // A missing argument becomes null and falls back to the app's own package. Success is
            // reported once startActivity returns.
            launchPackageIntent(activity, ph);
            result.success(true);
        } else {
            String fileMethod = StringDecoder.decode("").intern();
            if (method.equals(fileMethod)) {
                String filePath = (String)call.argument(StringDecoder.decode("").intern());
                // An empty or missing path answers with an error whose code is the method name.
                // Otherwise startFileIntent answers true or false.
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    startPendingFileIntent(file, result);
                } else {
                    result.error(fileMethod, StringDecoder.decode("").intern(), null);
                }
            } else {
                result.notImplemented();
            }
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RC with RESULT_OK is consumed. Other results return false so other listeners can
        // handle them.
        if (requestCode == RC && resultCode == Activity.RESULT_OK) {
            startPendingFileIntent(file, result);
            return true;
        }
        return false;
    }
}
