/*
 * Runs static checks on the device, the host app's manifest and rule strings held in PushSettings
 * for the push runtime. Most methods read the shared application context in PushConfig.appContext,
 * so it must be set before they are called; updateNetworkState and updateScreenState write
 * wifiState and screenState back into PushConfig. verifyManifestConfig throws GetuiPushException
 * at the first missing manifest entry, while the boolean checks catch failures and return a fixed
 * fallback. Rule strings are split on separators and compared against Build.BRAND, SDK_INT and
 * device info, and matchesDeviceRule passes its parsed flags to evaluateCondition.
 * resolveDependencyOrder builds a graph from JSON components and prunes it through removeNode to
 * detect cycles.
 */
package com.igexin.push.util;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.log.user.LogServiceClient;
import com.igexin.push.config.PushSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.model.DependencyNode;
import com.igexin.sdk.GActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.PushActivity;
import com.igexin.sdk.PushReceiver;
import com.igexin.sdk.PushService;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushEnvironmentUtils
{

  private static final String TAG = "";
  private static final String emptyStringC = "";
  private static final String emptyStringD = "";
  /**
   * Lazy cache for isDebuggable: it stays null until the first call, then holds 1 when the
   * debuggable bit is set or -1 when it is not, so later calls skip reading the application flags.
   */
  private static Integer cachedDebuggable;

  /**
   * Returns the class name of the first service in this app's own package that handles the action
   * and has a non-empty name, or null when nothing matches or the query throws.
   */
  private static String findServiceByAction(Context context, String action)
  {
    Intent intent = new Intent();
    intent.setAction(action);
    // Setting the package limits the query to this app, so services declared by other apps never
    // appear in the result.
    intent.setPackage(context.getPackageName());
    try
    {
      for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentServices(intent, 0))
      {
        ServiceInfo serviceInfo = resolveInfo.serviceInfo;
        if ((serviceInfo != null) && (!TextUtils.isEmpty(serviceInfo.name))) {
          return resolveInfo.serviceInfo.name;
        }
      }
    }
    catch (Throwable throwable) {}
    return null;
  }

  // Removes the node and every dependency whose in-degree drops to zero because of it.
  private static void removeNode(Map<String, DependencyNode> nodes, String id)
  {
    DependencyNode node = nodes.get(id);
    nodes.remove(id);
    for (String dependencyId : node.dependencies)
    {
      DependencyNode dependency = nodes.get(dependencyId);
      // Each removal takes one incoming edge away from every dependency still in the map. A
      // dependency is removed in turn once none of its dependents remain. Example: with A→B and
      // C→B, B starts at in-degree 2, drops to 1 when A goes, and is removed only when C goes. A
      // node on a cycle never reaches zero, because its partner on the cycle is never removed.
      if ((dependency != null) && (--dependency.inDegree == 0)) {
        removeNode(nodes, dependencyId);
      }
    }
  }

  /**
   * Returns true only when both settings are filled in and neither rules the device out. It
   * returns false if either setting equals the unset marker, if any listed package is installed,
   * if any listed key gets a result from the reflected getter, or if anything throws.
   */
  public static boolean checkEnvironment()
  {
    String separator = StringDecoder._se_v1("").intern();
    String unsetMarker = StringDecoder._se_v1("").intern();
    try
    {
      if (unsetMarker.equals(PushSettings.excludedPackages)) {
        return false;
      }
      String[] packageNames = PushSettings.excludedPackages.split(separator);
      for (String packageName : packageNames) {
        if (isPackageInstalled(packageName)) {
          return false;
        }
      }
      if (unsetMarker.equals(PushSettings.excludedProperties)) {
        return false;
      }
      String[] propertyKeys = PushSettings.excludedProperties.split(separator);
      // The class and its one-string getter are looked up once and reused for every key. If either
      // lookup fails, the catch returns false.
      Class propertiesClass = Class.forName(StringDecoder._se_v1("").intern());
      Method getterMethod = propertiesClass.getMethod(StringDecoder._se_v1("").intern(), String.class);
      getterMethod.setAccessible(true);
      for (String propertyKey : propertyKeys) {
        if (invokeCheck(propertiesClass, getterMethod, propertyKey)) {
          return false;
        }
      }
      return true;
    }
    catch (Throwable throwable)
    {
      return false;
    }
  }

  // The quiet window starts at the configured hour and may wrap past midnight.
  public static boolean isInQuietTime(long timeMillis)
  {
    // A zero duration turns the quiet window off completely.
    if (PushSettings.silentDuration == 0) {
      return false;
    }
    Date date = new Date(timeMillis);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    // Field 11 is Calendar.HOUR_OF_DAY, a value from 0 to 23 in the default time zone.
    int hour = calendar.get(11);
    // The end hour wraps past midnight once. Start 22 with duration 8 gives 30, which becomes 6.
    // When start equals end, as with a duration of 24, neither branch below matches and the window
    // is empty.
    int endHour = PushSettings.silentStartHour + PushSettings.silentDuration;
    if (endHour >= 24) {
      endHour -= 24;
    }
    int startHour = PushSettings.silentStartHour;
    if (startHour < endHour)
    {
      if ((hour >= startHour) && (hour < endHour)) {
        return true;
      }
    }
    else if (startHour > endHour)
    {
      // Wrapped window: with start 22 and end 6, hours 0–5 and 22–23 are quiet, and hour 6 is
      // already outside.
      if ((hour >= 0) && (hour < endHour)) {
        return true;
      }
      if ((hour >= startHour) && (hour < 24)) {
        return true;
      }
    }
    return false;
  }

  public static boolean isDebuggable(Context context)
  {
    if (cachedDebuggable == null) {
      // Bit 0x2 of ApplicationInfo.flags is the platform's debuggable flag.
      cachedDebuggable = (context.getApplicationInfo().flags & 0x2) == 0 ? Integer.valueOf(-1) : Integer.valueOf(1);
    }
    return cachedDebuggable.intValue() > 0;
  }

  /**
   * Returns true only when an explicit intent for the class resolves to an activity and that
   * activity's manifest theme equals the single expected resource id. A missing context, a missing
   * activity or the wrong theme each log to the platform log and return false. An exception is
   * logged to DebugLog instead.
   */
  public static boolean checkActivityRegistered(Context context, Class activityClass)
  {
    try
    {
      if (context == null)
      {
        Log.e(TAG, StringDecoder._se_v1("").intern());
        return false;
      }
      PackageManager packageManager = context.getPackageManager();
      List<ResolveInfo> activities = packageManager.queryIntentActivities(new Intent(context, activityClass), 0);
      if ((activities != null) && (activities.size() > 0))
      {
        // Flag 128 asks for meta-data. The theme is compared against the same fixed id that
        // verifyManifestConfig uses.
        if (packageManager.getActivityInfo(new ComponentName(context.getPackageName(), activityClass.getName()), 128).theme != 16973840)
        {
          Log.e(TAG, activityClass.getName() + StringDecoder._se_v1("").intern());
          return false;
        }
        return true;
      }
      Log.e(TAG, StringDecoder._se_v1("").intern() + activityClass.getName() + StringDecoder._se_v1("").intern());
      return false;
    }
    catch (Throwable throwable)
    {
      DebugLog.log(TAG + StringDecoder._se_v1("").intern() + throwable.toString());
      return false;
    }
  }

  /**
   * A null context, an empty result or a failed query all return false.
   */
  public static boolean isServiceResolvable(Intent intent, Context context)
  {
    if (context == null) {
      return false;
    }
    try
    {
      List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
      return (services != null) && (services.size() > 0);
    }
    catch (Throwable throwable)
    {
      DebugLog.log(TAG + StringDecoder._se_v1("").intern() + throwable.toString());
      return false;
    }
  }

  /**
   * A non-null result counts as a hit, even an empty string. A failed invocation also counts as a
   * hit, so checkEnvironment returns false whenever the getter cannot be called.
   */
  private static boolean invokeCheck(Class<?> targetClass, Method method, String key)
  {
    Object result;
    try
    {
      result = method.invoke(targetClass, key);
    }
    catch (Exception exception)
    {
      return true;
    }
    return result != null;
  }

  /**
   * Returns true when the package manager supplies a launch intent for the package. No intent, or
   * any exception, gives false.
   */
  public static boolean isAppLaunchable(String packageName)
  {
    try
    {
      if (PushConfig.appContext.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
        return true;
      }
    }
    catch (Exception exception) {}
    return false;
  }

  /**
   * With a null class, the service class named in PushConstants.serviceClassName is loaded by
   * reflection and must resolve. With a non-null class, it must resolve as a service and then load
   * through Class.forName. Each failure logs under the caller's tag and returns false, and a
   * throwable is logged to both the platform log and DebugLog.
   */
  private static <T extends Service> boolean checkServiceAvailable(String logTag, Context context, Class<T> serviceClass)
  {
    try
    {
      if ((serviceClass == null) && (!isServiceResolvable(new Intent(context, Class.forName(PushConstants.serviceClassName)), context)))
      {
        Log.e(logTag, StringDecoder._se_v1("").intern());
        return false;
      }
      if ((serviceClass != null) && (PushConstants.serviceClassName.equals(serviceClass.getName())) && (!isServiceResolvable(new Intent(context, serviceClass), context)))
      {
        Log.e(logTag, StringDecoder._se_v1("").intern());
        return false;
      }
      if ((serviceClass != null) && (!isServiceResolvable(new Intent(context, serviceClass), context)))
      {
        Log.e(logTag, StringDecoder._se_v1("").intern() + serviceClass.getName() + StringDecoder._se_v1("").intern());
        return false;
      }
      if (serviceClass != null) {
        Class.forName(serviceClass.getName());
      }
      return true;
    }
    catch (Throwable throwable)
    {
      Log.e(TAG, throwable.toString());
      DebugLog.log(TAG + StringDecoder._se_v1("").intern() + throwable.toString());
      return false;
    }
  }

  // Returns true when the declared components contain a dependency cycle.
  public static boolean resolveDependencyOrder(JSONObject config)
  {
    String fourthTypeExtraKey = StringDecoder._se_v1("").intern();
    String fifthTypeKey = StringDecoder._se_v1("").intern();
    String thirdTypeExtraKey = StringDecoder._se_v1("").intern();
    String fourthTypeKey = StringDecoder._se_v1("").intern();
    String thirdTypeKey = StringDecoder._se_v1("").intern();
    String secondTypeKey = StringDecoder._se_v1("").intern();
    String childrenKey = StringDecoder._se_v1("").intern();
    String typeKey = StringDecoder._se_v1("").intern();
    String idKey = StringDecoder._se_v1("").intern();
    try
    {
      Map<String, DependencyNode> nodes = new HashMap<>();
      JSONArray components = config.getJSONArray(StringDecoder._se_v1("").intern());
      // Each component becomes a node whose outgoing edges are names read from fields chosen by
      // its type string. Names that match no node's id are ignored later.
      for (int i = 0; i < components.length(); i++)
      {
        JSONObject component = (JSONObject)components.get(i);
        DependencyNode node = new DependencyNode();
        if (!component.has(idKey)) {
          continue;
        }
        if (nodes.containsKey(node.id)) {
          return true;
        }
        node.id = component.getString(idKey);
        List<String> dependencies = new ArrayList<>();
        // A component without a type field is skipped and never enters the map.
        if (!component.has(typeKey)) {
          continue;
        }
        String type = component.getString(typeKey);
        boolean isFirstType = StringDecoder._se_v1("").intern().equals(type);
        String nameKey = StringDecoder._se_v1("").intern();
        // The first type collects the name field of every child object, plus its own name field.
        if (isFirstType)
        {
          if (component.has(childrenKey))
          {
            JSONArray children = component.getJSONArray(childrenKey);
            for (int j = 0; j < children.length(); j++) {
              if (((JSONObject)children.get(j)).has(nameKey)) {
                dependencies.add(((JSONObject)children.get(j)).getString(nameKey));
              }
            }
          }
          if (component.has(nameKey)) {
            dependencies.add(component.getString(nameKey));
          }
        }
        else if (StringDecoder._se_v1("").intern().equals(type))
        {
          if (component.has(secondTypeKey)) {
            dependencies.add(component.getString(secondTypeKey));
          }
          if (component.has(nameKey)) {
            dependencies.add(component.getString(nameKey));
          }
        }
        else if (StringDecoder._se_v1("").intern().equals(type))
        {
          if (component.has(thirdTypeKey)) {
            dependencies.add(component.getString(thirdTypeKey));
          }
          if (component.has(thirdTypeExtraKey)) {
            dependencies.add(component.getString(thirdTypeExtraKey));
          }
        }
        else if (StringDecoder._se_v1("").intern().equals(type))
        {
          if (component.has(fourthTypeKey)) {
            dependencies.add(component.getString(fourthTypeKey));
          }
          if (component.has(fourthTypeExtraKey)) {
            dependencies.add(component.getString(fourthTypeExtraKey));
          }
          if (component.has(nameKey)) {
            dependencies.add(component.getString(nameKey));
          }
        }
        else if (StringDecoder._se_v1("").intern().equals(type))
        {
          if (component.has(fifthTypeKey)) {
            dependencies.add(component.getString(fifthTypeKey));
          }
          if (component.has(nameKey)) {
            dependencies.add(component.getString(nameKey));
          }
        }
        else if ((!StringDecoder._se_v1("").intern().equals(type)) && (component.has(nameKey)))
        {
          dependencies.add(component.getString(nameKey));
        }
        node.dependencies = dependencies;
        // A later component with the same id replaces the earlier node, because put overwrites.
        nodes.put(node.id, node);
      }
      // Every node starts as a root candidate. Any node named as a dependency of another loses
      // root status and gains in-degree, so only nodes nobody depends on stay roots.
      List<DependencyNode> roots = new ArrayList<>(nodes.values());
      for (Map.Entry<String, DependencyNode> entry : nodes.entrySet())
      {
        List<String> nodeDependencies = entry.getValue().dependencies;
        if (nodeDependencies == null) {
          continue;
        }
        for (String dependencyId : nodeDependencies)
        {
          DependencyNode dependency = nodes.get(dependencyId);
          if (dependency != null)
          {
            dependency.inDegree++;
            if (roots.contains(dependency)) {
              roots.remove(dependency);
            }
          }
        }
      }
      // Removing each root cascades through removeNode. Example: with A→B→C, only A is a root, and
      // removing it frees B and then C, so the map ends up empty.
      for (DependencyNode root : roots) {
        removeNode(nodes, root.id);
      }
      // Leftover nodes lie on a cycle or hang only from one. Example: A→B with B→A leaves both,
      // since neither is ever a root. An empty or cycle-free list returns false, and a parse error
      // also returns false.
      if (nodes.size() > 0)
      {
        DebugLog.log(TAG + StringDecoder._se_v1("").intern());
        return true;
      }
      return false;
    }
    catch (Throwable throwable)
    {
      DebugLog.log(TAG + StringDecoder._se_v1("").intern() + throwable.toString());
      return false;
    }
  }

  /**
   * Combines two flags by mode. Index 0 returns the first flag, 4 the second, 1 and 3 return AND,
   * and 2 returns OR. An empty or unknown mode gives false.
   */
  private static boolean evaluateCondition(boolean first, boolean second, String mode)
  {
    if (TextUtils.isEmpty(mode)) {
      return false;
    }
    // Switch on the mode name by its hash code.
    int index = -1;
    switch (mode.hashCode())
    {
    // Each hash case still checks equals, so a different string with the same hash leaves the
    // index at -1 and falls through to false.
    case -1655966961:
      if (mode.equals(StringDecoder._se_v1("").intern())) {
        index = 0;
      }
      break;
    case -109592092:
      if (mode.equals(StringDecoder._se_v1("").intern())) {
        index = 1;
      }
      break;
    case 105888445:
      if (mode.equals(StringDecoder._se_v1("").intern())) {
        index = 2;
      }
      break;
    case 110331239:
      if (mode.equals(StringDecoder._se_v1("").intern())) {
        index = 3;
      }
      break;
    case 1984153269:
      if (mode.equals(StringDecoder._se_v1("").intern())) {
        index = 4;
      }
      break;
    default:
      break;
    }
    switch (index)
    {
    case 0:
      return first;
    case 1:
    case 3:
      return first && second;
    case 2:
      return first || second;
    case 4:
      return second;
    default:
      return false;
    }
  }

  public static boolean isExpired()
  {
    // The comparison is strict: at exactly expireTime this still returns false.
    return System.currentTimeMillis() > PushSettings.expireTime;
  }

  public static boolean checkNotificationState(Context context)
  {
    try
    {
      // A no-argument method is found on NotificationManager by reflection and its Boolean result
      // is returned. Any failure, including a null service or a missing method, returns true
      // rather than false.
      NotificationManager notificationManager = (NotificationManager)context.getSystemService(StringDecoder._se_v1("").intern());
      return (Boolean)NotificationManager.class.getDeclaredMethod(StringDecoder._se_v1("").intern()).invoke(notificationManager);
    }
    catch (Throwable throwable)
    {
      return true;
    }
  }

  public static boolean isActivityResolvable(Intent intent, Context context)
  {
    // A null intent, a null context, no match or a failed query all return false.
    if ((intent != null) && (context != null))
    {
      try
      {
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        if ((activities != null) && (activities.size() > 0)) {
          return true;
        }
      }
      catch (Throwable throwable) {}
    }
    return false;
  }

  public static boolean matchesPrefixList(String value)
  {
    try
    {
      // An empty setting or the marker string turns the check off.
      if ((!TextUtils.isEmpty(PushSettings.prefixList)) && (!StringDecoder._se_v1("").intern().equals(PushSettings.prefixList)))
      {
        List<String> prefixes = Arrays.asList(PushSettings.prefixList.split(StringDecoder._se_v1("").intern()));
        // A list made only of separators splits into an empty array, so the check returns false. A
        // null value throws inside the try and also returns false.
        if (prefixes.isEmpty()) {
          return false;
        }
        for (String prefix : prefixes) {
          if (value.startsWith(prefix)) {
            return true;
          }
        }
      }
    }
    catch (Throwable throwable) {}
    return false;
  }

  /**
   * Apart from the null check, this runs only in debuggable builds. It checks in order the native
   * library, meta-data, service, the two activities, receiver, permissions, and the services
   * reported by ServiceHelper. Each failure throws GetuiPushException with its own message, so
   * only the first problem is reported.
   */
  public static void verifyManifestConfig(Context context) throws GetuiPushException
  {
    if (context == null) {
      throw new GetuiPushException(StringDecoder._se_v1("").intern());
    }
    Context appContext = context.getApplicationContext();
    if (!isDebuggable(appContext)) {
      return;
    }
    if (!checkNativeLib(appContext)) {
      throw new GetuiPushException(StringDecoder._se_v1("").intern());
    }
    try
    {
      // Flag 128 loads meta-data. At least one of the two meta-data keys must be non-empty.
      ApplicationInfo applicationInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 128);
      Bundle metaData;
      if ((applicationInfo == null) || ((metaData = applicationInfo.metaData) == null)) {
        throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
      if ((TextUtils.isEmpty(metaData.getString(StringDecoder._se_v1("").intern()))) && (TextUtils.isEmpty(applicationInfo.metaData.getString(StringDecoder._se_v1("").intern())))) {
        throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
    }
    catch (PackageManager.NameNotFoundException exception) {}
    List<ResolveInfo> services = appContext.getPackageManager().queryIntentServices(new Intent(appContext, PushService.class), 0);
    if ((services == null) || (services.size() == 0)) {
      throw new GetuiPushException(StringDecoder._se_v1("").intern());
    }
    // Only the first resolved entry is inspected. Its process name must end with a suffix shared
    // by the service, both activities and the reported push service.
    ServiceInfo serviceInfo = services.get(0).serviceInfo;
    String processSuffix = StringDecoder._se_v1("").intern();
    if ((serviceInfo != null) && (!serviceInfo.processName.endsWith(processSuffix))) {
      throw new GetuiPushException(StringDecoder._se_v1("").intern());
    }
    List<ResolveInfo> gActivities = appContext.getPackageManager().queryIntentActivities(new Intent(appContext, GActivity.class), 0);
    if ((gActivities == null) || (gActivities.size() == 0)) {
      throw new GetuiPushException(StringDecoder._se_v1("").intern());
    }
    ActivityInfo gActivityInfo = gActivities.get(0).activityInfo;
    if (gActivityInfo != null)
    {
      if (!gActivityInfo.processName.endsWith(processSuffix)) {
        throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
      if (gActivityInfo.theme != 16973840) {
        throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
      if (!gActivityInfo.exported) {
        throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
    }
    List<ResolveInfo> pushActivities = appContext.getPackageManager().queryIntentActivities(new Intent(appContext, PushActivity.class), 0);
    if ((pushActivities == null) || (pushActivities.size() == 0)) {
      throw new GetuiPushException(StringDecoder._se_v1("").intern());
    }
    ActivityInfo pushActivityInfo = pushActivities.get(0).activityInfo;
    if (pushActivityInfo != null)
    {
      if (!pushActivityInfo.processName.endsWith(processSuffix)) {
        throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
      if (pushActivityInfo.theme != 16973840) {
        throw new GetuiPushException(StringDecoder._se_v1("").intern());
      }
    }
    List<ResolveInfo> receivers = appContext.getPackageManager().queryBroadcastReceivers(new Intent(appContext, PushReceiver.class), 0);
    if ((receivers == null) || (receivers.size() == 0)) {
      throw new GetuiPushException(StringDecoder._se_v1("").intern());
    }
    try
    {
      // Flag 4096 loads the requested permissions. Each of the six listed permissions must appear,
      // and an empty list fails at once.
      PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 4096);
      if (packageInfo != null)
      {
        String[] requestedPermissions = packageInfo.requestedPermissions;
        if ((requestedPermissions == null) || (requestedPermissions.length == 0)) {
          throw new GetuiPushException(StringDecoder._se_v1("").intern());
        }
        List<String> permissions = Arrays.asList(requestedPermissions);
        if (!permissions.contains(StringDecoder._se_v1("").intern())) {
          throw new GetuiPushException(StringDecoder._se_v1("").intern());
        }
        if (!permissions.contains(StringDecoder._se_v1("").intern())) {
          throw new GetuiPushException(StringDecoder._se_v1("").intern());
        }
        if (!permissions.contains(StringDecoder._se_v1("").intern())) {
          throw new GetuiPushException(StringDecoder._se_v1("").intern());
        }
        if (!permissions.contains(StringDecoder._se_v1("").intern())) {
          throw new GetuiPushException(StringDecoder._se_v1("").intern());
        }
        if (!permissions.contains(StringDecoder._se_v1("").intern())) {
          throw new GetuiPushException(StringDecoder._se_v1("").intern());
        }
        if (!permissions.contains(StringDecoder._se_v1("").intern())) {
          throw new GetuiPushException(StringDecoder._se_v1("").intern());
        }
      }
    }
    catch (PackageManager.NameNotFoundException exception) {}
    // The ServiceInfo that ServiceHelper.findServiceSubclass reports for PushService must run in
    // the suffixed process, be exported, and declare no permission.
    ServiceInfo pushServiceInfo = ServiceHelper.findServiceSubclass(appContext, PushService.class).first;
    if (pushServiceInfo == null) {
      throw new GetuiPushException(StringDecoder._se_v1("").intern());
    }
    if (!pushServiceInfo.processName.endsWith(processSuffix)) {
      throw new GetuiPushException(StringDecoder._se_v1("").intern());
    }
    if (!pushServiceInfo.exported) {
      throw new GetuiPushException(StringDecoder._se_v1("").intern());
    }
    if (!TextUtils.isEmpty(pushServiceInfo.permission)) {
      throw new GetuiPushException(StringDecoder._se_v1("").intern());
    }
    // For GTIntentService, only the presence of a reported service is required.
    if (ServiceHelper.findServiceSubclass(appContext, GTIntentService.class).first == null) {
      throw new GetuiPushException(StringDecoder._se_v1("").intern());
    }
  }

  public static boolean isWifiConnected()
  {
    NetworkInfo networkInfo = ((ConnectivityManager)PushConfig.appContext.getSystemService(StringDecoder._se_v1("").intern())).getActiveNetworkInfo();
    // Network type 1 is ConnectivityManager.TYPE_WIFI. With no active network the result is false.
    return (networkInfo != null) && (networkInfo.getType() == 1);
  }

  public static boolean matchesContainsList(String value)
  {
    try
    {
      // Works like matchesPrefixList but matches substrings anywhere. An empty value returns false
      // before the list is split.
      if ((!TextUtils.isEmpty(value)) && (!TextUtils.isEmpty(PushSettings.keywordList)) && (!StringDecoder._se_v1("").intern().equals(PushSettings.keywordList)))
      {
        List<String> keywords = new ArrayList<>();
        keywords.addAll(Arrays.asList(PushSettings.keywordList.split(StringDecoder._se_v1("").intern())));
        if (keywords.isEmpty()) {
          return false;
        }
        for (String keyword : keywords) {
          if (value.contains(keyword)) {
            return true;
          }
        }
      }
    }
    catch (Throwable throwable) {}
    return false;
  }

  public static void updateNetworkState()
  {
    // The state of network type 1, Wi-Fi, sets wifiState to 1 for both CONNECTED and CONNECTING,
    // and to 0 otherwise.
    NetworkInfo.State state = ((ConnectivityManager)PushConfig.appContext.getSystemService(StringDecoder._se_v1("").intern())).getNetworkInfo(1).getState();
    if ((state != NetworkInfo.State.CONNECTED) && (state != NetworkInfo.State.CONNECTING))
    {
      PushConfig.wifiState = 0;
      return;
    }
    PushConfig.wifiState = 1;
  }

  /**
   * Returns true when one meta-data key holds a non-empty string. Any lookup failure gives false.
   */
  private static boolean hasMetaDataKey(Context context)
  {
    try
    {
      ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
      if (applicationInfo != null)
      {
        Bundle metaData = applicationInfo.metaData;
        if ((metaData != null) && (!TextUtils.isEmpty(metaData.getString(StringDecoder._se_v1("").intern())))) {
          return true;
        }
      }
    }
    catch (Throwable throwable) {}
    return false;
  }

  /**
   * Each rule has exactly four fields: brand, minimum SDK, models, and two boolean flags joined by
   * the value separator. The first rule whose brand matches case-insensitively, whose minimum the
   * SDK meets, and whose models field either equals a fixed marker or contains a name found in the
   * lowercased device info decides the result through evaluateCondition. If no rule applies, or
   * the list is empty or the marker, the result is true.
   */
  public static boolean matchesDeviceRule(String mode)
  {
    String valueSeparator = StringDecoder._se_v1("").intern();
    try
    {
      if ((!TextUtils.isEmpty(PushSettings.deviceRules)) && (!StringDecoder._se_v1("").intern().equalsIgnoreCase(PushSettings.deviceRules)))
      {
        String[] rules = PushSettings.deviceRules.split(StringDecoder._se_v1("").intern());
        if (rules.length > 0)
        {
          String brand = Build.BRAND;
          int sdkVersion = Build.VERSION.SDK_INT;
          String deviceInfo = DeviceUtil.getDeviceInfo().toLowerCase();
          for (String rule : rules)
          {
            String[] ruleParts = rule.split(StringDecoder._se_v1("").intern());
            // Entries that do not have exactly four fields are skipped.
            if (ruleParts.length != 4) {
              continue;
            }
            String ruleBrand = ruleParts[0];
            // The SDK field is parsed before the brand is compared. A non-numeric value in any
            // rule reached first ends the call with false through the catch, even if a later rule
            // would match.
            int minSdkVersion = Integer.parseInt(ruleParts[1]);
            String ruleModels = ruleParts[2];
            String[] flags = ruleParts[3].split(valueSeparator);
            if ((brand.equalsIgnoreCase(ruleBrand)) && (sdkVersion >= minSdkVersion) && (flags.length == 2))
            {
              boolean firstFlag = Boolean.parseBoolean(flags[0]);
              boolean secondFlag = Boolean.parseBoolean(flags[1]);
              if (StringDecoder._se_v1("").intern().equals(ruleModels)) {
                return evaluateCondition(firstFlag, secondFlag, mode);
              }
              String[] models = ruleModels.split(valueSeparator);
              if (models.length > 0)
              {
                for (String model : models) {
                  if (deviceInfo.contains(model.toLowerCase())) {
                    return evaluateCondition(firstFlag, secondFlag, mode);
                  }
                }
              }
            }
          }
        }
      }
      return true;
    }
    catch (Throwable throwable)
    {
      return false;
    }
  }

  public static void updateScreenState()
  {
    // Stores 1 when the screen is on and 0 when it is off.
    PushConfig.screenState = ((PowerManager)PushConfig.appContext.getSystemService(StringDecoder._se_v1("").intern())).isScreenOn() ? 1 : 0;
  }

  private static boolean checkNativeLib(Context context)
  {
    // Looks for a fixed file name in the app's native library directory. When it is missing, the
    // full path is logged through LogServiceClient.
    File libraryFile = new File(context.getApplicationInfo().nativeLibraryDir, StringDecoder._se_v1("").intern());
    if (!libraryFile.exists())
    {
      String message = StringDecoder._se_v1("").intern() + libraryFile.getAbsolutePath() + StringDecoder._se_v1("").intern();
      LogServiceClient.getInstance().log(StringDecoder._se_v1("").intern() + TAG + StringDecoder._se_v1("").intern() + message);
      return false;
    }
    return true;
  }

  private static boolean isPackageInstalled(String packageName)
  {
    try
    {
      // getPackageInfo throws when the package is absent, and that exception is turned into false.
      PushConfig.appContext.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    }
    catch (Exception exception)
    {
      return false;
    }
  }

  public static boolean checkNetworkConnected()
  {
    try
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)PushConfig.appContext.getSystemService(StringDecoder._se_v1("").intern());
      if (connectivityManager == null)
      {
        DebugLog.log(TAG + StringDecoder._se_v1("").intern());
        return false;
      }
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      DebugLog.log(TAG + StringDecoder._se_v1("").intern() + networkInfo);
      // Returns true only when the active network's state is CONNECTED. Type 0 (mobile), type 1
      // (Wi-Fi) and any other type only choose the log label.
      if ((networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED))
      {
        String networkType;
        if (networkInfo.getType() == 0) {
          networkType = StringDecoder._se_v1("").intern();
        } else if (networkInfo.getType() == 1) {
          networkType = StringDecoder._se_v1("").intern();
        } else {
          networkType = StringDecoder._se_v1("").intern();
        }
        DebugLog.log(TAG + networkType + StringDecoder._se_v1("").intern());
        return true;
      }
      DebugLog.log(TAG + StringDecoder._se_v1("").intern());
      return false;
    }
    catch (Throwable throwable)
    {
      DebugLog.log(TAG + StringDecoder._se_v1("").intern() + throwable.toString());
      return false;
    }
  }

  public static boolean isPastDeadline()
  {
    // Compares the current time against a fixed epoch-millisecond constant, inclusively.
    return System.currentTimeMillis() >= 1182566108138L;
  }

  public static boolean matchesBrandVersion()
  {
    String rangeSeparator = StringDecoder._se_v1("").intern();
    String brandSeparator = StringDecoder._se_v1("").intern();
    String rules = PushSettings.brandVersionRules;
    if (TextUtils.isEmpty(rules)) {
      return false;
    }
    try
    {
      // Each entry has the form brand, separator, minimum, range separator, maximum. The SDK range
      // is inclusive on both ends, and entries missing either separator are skipped.
      for (String rule : rules.split(StringDecoder._se_v1("").intern()))
      {
        if ((rule.contains(brandSeparator)) && (rule.contains(rangeSeparator)))
        {
          String ruleBrand = rule.substring(0, rule.indexOf(brandSeparator));
          // The +1 skips exactly one character, so the brand separator is assumed to be one
          // character long. A non-numeric bound ends the loop through the catch and returns false,
          // even if later entries would match.
          String[] sdkRange = rule.substring(rule.indexOf(brandSeparator) + 1).split(rangeSeparator);
          if (sdkRange.length == 2)
          {
            int minSdkVersion = Integer.parseInt(sdkRange[0]);
            int maxSdkVersion = Integer.parseInt(sdkRange[1]);
            if (Build.BRAND.equalsIgnoreCase(ruleBrand))
            {
              int sdkVersion = Build.VERSION.SDK_INT;
              if ((sdkVersion >= minSdkVersion) && (sdkVersion <= maxSdkVersion)) {
                return true;
              }
            }
          }
        }
      }
    }
    catch (Throwable throwable) {}
    return false;
  }
}
