/*
 * Applies a component-state command to the app's own push service and push broadcast receiver,
 * then may stop the push client. execute returns early when AppUtils.getProcessName matches the
 * package name. Otherwise it reads the service state from getStatus and the receiver state from
 * getCode, and maps each value 0, 1 or 2 to the default, enabled or disabled setting. The service
 * is switched through enableService, disableService or inline code, and the receiver through
 * findReceivers plus inline code. In every branch only the first resolved component is changed,
 * and only when its current setting differs from the target.
 */
package com.vivo.push.dispatch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BaseTask;
import com.vivo.push.PushCommand;
import com.vivo.push.command.StatusCommand;
import com.vivo.push.sdk.PushClient;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;

import java.util.List;

// Component states: 0 = default, 1 = enabled, 2 = disabled; flag 1 = don't kill the app.
final class ComponentSwitchTask extends BaseTask {
    public ComponentSwitchTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        // Nothing is switched when the name returned by AppUtils.getProcessName equals the package
        // name, so the work runs only in the app's other processes.
        if (this.context.getPackageName().equals(AppUtils.getProcessName(this.context))) {
            return;
        }
        // The cast assumes the dispatcher hands this task a StatusCommand; any other PushCommand
        // type throws ClassCastException here.
        StatusCommand statusCommand = (StatusCommand) pushCommand;
        int serviceState = statusCommand.getStatus();
        int receiverState = statusCommand.getCode();
        // Both requested states go into one log line before either switch runs; for example,
        // status 2 and code 0 log 2 followed by 0.
        StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern());
        builder.append(serviceState);
        builder.append(StringDecoder._se_v1("").intern());
        builder.append(receiverState);
        String message = builder.toString();
        String tag = StringDecoder._se_v1("").intern();
        Logger.d(tag, message);
        String stateMessage = StringDecoder._se_v1("").intern();
        // Service state values other than 0, 1 and 2 match no case, so the service is left
        // untouched while the receiver switch below still runs.
        switch (serviceState) {
            case 0: {
                Context context = this.context;
                Intent intent = new Intent(StringDecoder._se_v1("").intern());
                intent.setPackage(context.getPackageName());
                // Disabled components are included in the query, so a service switched off earlier
                // can still be found and reset to default; without that flag a disabled service
                // would not resolve.
                List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 576);
                if (services != null && services.size() > 0) {
                    PackageManager packageManager = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, services.get(0).serviceInfo.name);
                    // Reading the current setting first avoids a redundant write and lets the log
                    // tell a real change apart from an already-default state.
                    if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                        Logger.d(tag, StringDecoder._se_v1("").intern());
                    } else {
                        Logger.d(tag, stateMessage);
                    }
                } else {
                    Logger.e(tag, StringDecoder._se_v1("").intern());
                }
                break;
            }
            case 1:
                enableService(this.context);
                break;
            case 2:
                disableService(this.context);
                break;
        }
        // The receiver is handled after the service, so a command with status 2 and code 0 first
        // disables the service and then resets the receiver to default.
        switch (receiverState) {
            case 0:
                Context context = this.context;
                // findReceivers may return null when both of its queries fail, and the next check
                // treats that the same as an empty list.
                List<ResolveInfo> receivers = findReceivers(context);
                if (receivers == null || receivers.size() <= 0) {
                    Logger.e(tag, StringDecoder._se_v1("").intern());
                    return;
                }
                // Only the first resolved receiver is switched; an empty class name stops here
                // without touching PackageManager.
                String receiverName = receivers.get(0).activityInfo.name;
                if (TextUtils.isEmpty(receiverName)) {
                    Logger.d(tag, StringDecoder._se_v1("").intern());
                    return;
                }
                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, receiverName);
                if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                    Logger.d(tag, StringDecoder._se_v1("").intern());
                    return;
                }
                Logger.d(tag, stateMessage);
                return;
            case 1:
                context = this.context;
                receivers = findReceivers(context);
                if (receivers == null || receivers.size() <= 0) {
                    Logger.e(tag, StringDecoder._se_v1("").intern());
                    return;
                }
                receiverName = receivers.get(0).activityInfo.name;
                if (TextUtils.isEmpty(receiverName)) {
                    Logger.d(tag, StringDecoder._se_v1("").intern());
                    return;
                }
                packageManager = context.getPackageManager();
                componentName = new ComponentName(context, receiverName);
                // This mirrors case 0 but targets the enabled state, and again writes only when
                // the current setting differs.
                if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    Logger.d(tag, StringDecoder._se_v1("").intern());
                    return;
                }
                Logger.d(tag, StringDecoder._se_v1("").intern());
                return;
            case 2:
                context = this.context;
                receivers = findReceivers(context);
                if (receivers == null || receivers.size() <= 0) {
                    // When no receiver is found the error is logged, but execution still falls
                    // through to stopping the push client below.
                    Logger.e(tag, StringDecoder._se_v1("").intern());
                } else {
                    receiverName = receivers.get(0).activityInfo.name;
                    if (TextUtils.isEmpty(receiverName)) {
                        message = StringDecoder._se_v1("").intern();
                    } else {
                        packageManager = context.getPackageManager();
                        componentName = new ComponentName(context, receiverName);
                        if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                            message = StringDecoder._se_v1("").intern();
                        } else {
                            message = StringDecoder._se_v1("").intern();
                        }
                    }
                    // message is reused to hold whichever of the three outcomes occurred, so a
                    // single debug line covers all of them.
                    Logger.d(tag, message);
                }
                // A receiver state of 2 always stops the push client, whether or not a receiver
                // was found or changed.
                PushClient.getInstance().stop();
                return;
            // Unknown receiver states do nothing here, and any service change made above stays in
            // place.
            default:
                return;
        }
    }

    /**
     * Returns true only when it actually switched the first matching service to enabled. It
     * returns false both when the service was already enabled and when no service resolved, so
     * callers cannot tell those two cases apart from the result.
     */
    public static boolean enableService(Context context) {
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        // 576 = GET_RESOLVED_FILTER | GET_DISABLED_COMPONENTS
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 576);
        String tag = StringDecoder._se_v1("").intern();
        if (services != null && services.size() > 0) {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, services.get(0).serviceInfo.name);
            if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Logger.d(tag, StringDecoder._se_v1("").intern());
                return true;
            }
            Logger.d(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        Logger.e(tag, StringDecoder._se_v1("").intern());
        return false;
    }

    /**
     * Counterpart of enableService that targets the disabled state, with the same return rule:
     * true only after a write.
     */
    public static boolean disableService(Context context) {
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 576);
        String tag = StringDecoder._se_v1("").intern();
        if (services != null && services.size() > 0) {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, services.get(0).serviceInfo.name);
            if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                Logger.d(tag, StringDecoder._se_v1("").intern());
                return true;
            }
            Logger.d(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        Logger.e(tag, StringDecoder._se_v1("").intern());
        return false;
    }

    /**
     * Queries this package's receivers for a first action and, only if that yields nothing, for a
     * second one. It returns the first non-empty result, otherwise whatever the second attempt
     * left, which can be null.
     */
    private static List<ResolveInfo> findReceivers(Context context) {
        List<ResolveInfo> receivers = null;
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        try {
            // Any exception from the query is swallowed and leaves receivers null, which triggers
            // the fallback query.
            receivers = context.getPackageManager().queryBroadcastReceivers(intent, 576);
        } catch (Exception e) {
        }
        // Fall back to the second action when nothing answers the first one.
        if (receivers == null || receivers.size() <= 0) {
            intent = new Intent(StringDecoder._se_v1("").intern());
            intent.setPackage(context.getPackageName());
            try {
                // If this query throws, receivers keeps the value from the first attempt, so the
                // method can return null or an empty list.
                receivers = context.getPackageManager().queryBroadcastReceivers(intent, 576);
            } catch (Exception e) {
            }
        }
        return receivers;
    }
}
