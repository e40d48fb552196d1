/*
 * Dispatches push-side work: a singleton PushListener receives packets and connection events and
 * hands each packet to a handler chosen by packet type from a SparseArray, while static entry
 * points react to start, resume and system intents and to command Bundles. handleCommand turns a
 * command name into an index by hash and equality, then a second switch runs the matching branch.
 * Most branches build a JSON payload, some store it as a MessageRecord in RecordStore, and then
 * send it as a PayloadPacket through CoreRegistry's stateManager. Counters, timestamps and flags
 * shared between calls live in static fields of PushConfig and SdkConfig, several of them written
 * through SettingsStore. retryCachedMessages later resends a stored record whose last send is at
 * least 20 seconds old.
 */
package com.igexin.push.core.handler;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.base.util.PrefsHelper;
import com.igexin.log.DebugLog;
import com.igexin.base.framework.log.user.UserLogger;
import com.igexin.base.framework.schedule.QueuedTask;
import com.igexin.base.framework.schedule.TaskScheduler;
import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.b.a.b.a.socket.ConnectionManager;
import com.igexin.base.framework.task.io.conn.SocketTask;
import com.igexin.push.config.ConfigIntervalTask;
import com.igexin.push.config.ConfigModeTask;
import com.igexin.push.config.ConfigUpdater;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.state.PushListener;
import com.igexin.push.state.PushStateManager;
import com.igexin.push.core.CoreRegistry;
import com.igexin.push.core.IntentDispatcher;
import com.igexin.push.core.ProcessUtils;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.PushController;
import com.igexin.push.core.ReceiverHelper;
import com.igexin.push.core.ServiceState;
import com.igexin.push.core.action2.ClientInfo;
import com.igexin.push.core.action2.MessageRecord;
import com.igexin.push.core.action.AuthSuccessAction;
import com.igexin.push.core.handler.action.CacheAction;
import com.igexin.push.core.action.ConnectStatusAction;
import com.igexin.push.core.action.HeartbeatAction;
import com.igexin.push.core.handler.action.ReconnectAction;
import com.igexin.push.core.action.SessionUpdateAction;
import com.igexin.push.core.handler.report.ReportHandler;
import com.igexin.push.core.cache.PropertyFileCache;
import com.igexin.push.core.storage.RecordStore;
import com.igexin.push.core.storage.RecordUpdateTask;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.codec.PacketCodec;
import com.igexin.push.protocol.event.ConnectedEvent;
import com.igexin.push.protocol.event.DisconnectedEvent;
import com.igexin.push.message.AckPacket;
import com.igexin.push.message.ConnectPacket;
import com.igexin.push.message.Packet;
import com.igexin.push.message.PayloadPacket;
import com.igexin.push.message.PushCommand;
import com.igexin.push.message.QueryPacket;
import com.igexin.push.message.ServerPacket;
import com.igexin.push.message.SessionMessage;
import com.igexin.push.message.StatusPacket;
import com.igexin.push.task.ReconnectScheduler;
import com.igexin.push.task.TimedRunnable;
import com.igexin.push.timer.NetworkCheckTask;
import com.igexin.push.timer.StartupTask;
import com.igexin.push.util.DeviceUtil;
import com.igexin.push.util.FileStore;
import com.igexin.push.util.IntOptionUtils;
import com.igexin.push.util.PermissionUtils;
import com.igexin.push.util.PushEnvironmentUtils;
import com.igexin.push.util.SecurityHelper;
import com.igexin.push.xfr.XfrConnection;
import com.igexin.push.connection.XfrManager;
import com.igexin.sdk.main.FeedbackImpl;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton listener for packets and connection events, plus static helpers for intents and app
 * commands that share state through PushConfig and SdkConfig.
 */
public class CommandDispatcher
  extends BaseHandler
  implements PushListener
{
  private static final String emptyString = "";
  /**
   * Static, yet filled by the constructor. It stays unset until getInstance has run once, which
   * onMessage relies on since it is an instance method.
   */
  private static SparseArray<BaseHandler> handlers;
  /**
   * Volatile so the double-checked locking in getInstance never hands another thread a partly
   * built instance.
   */
  private static volatile CommandDispatcher instance;
  
  /**
   * Registers one handler per packet type: 0, 5, 9, 20, 26, 37 and 97. onMessage passes packets of
   * any other type to no handler, but still treats them as received.
   */
  private CommandDispatcher()
  {
    handlers = new SparseArray();
    handlers.put(0, new HeartbeatAction());
    handlers.put(5, new ReconnectAction());
    handlers.put(37, new CacheAction());
    handlers.put(9, new SessionUpdateAction());
    handlers.put(20, new AuthSuccessAction());
    handlers.put(26, new ReportHandler());
    handlers.put(97, new ConnectStatusAction());
  }
  
  /**
   * Delegates to the ComponentManager, which picks the service class for this context;
   * handleStartIntent and the statistics task compare its name with PushConstants.DEFAULT_PROCESS.
   */
  public static Class getServiceClass(Context context)
  {
    return ProcessUtils.ComponentManager.getInstance().findServiceClass(context);
  }
  
  /**
   * Joins the two strings around a fixed separator, for example first "a" and second "b" give "a",
   * the separator, then "b".
   */
  public static String joinKey(String first, String second)
  {
    return first + StringDecoder._se_v1("").intern() + second;
  }
  
  /**
   * Handles the intent that starts the service. A null intent returns before any state is touched.
   * Otherwise it marks the session inactive, copies the extra, asks for a reconnect when already
   * running, and then syncs the cache file with the chosen service class.
   */
  public static void handleStartIntent(Intent intent)
  {
    DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
    if (intent == null) {
      return;
    }
    CoreRegistry.RegistryHolder.getInstance();
    CoreRegistry.setSessionActive(false);
    String extraKey = StringDecoder._se_v1("").intern();
    // pushExtra becomes an empty string rather than null when the extra is absent, so later
    // readers need no null check.
    PushConfig.pushExtra = intent.hasExtra(extraKey) ? intent.getStringExtra(extraKey) : "";
    // Cleared first, so reconnectPending ends true only when a reconnect was actually requested on
    // this call.
    PushConfig.reconnectPending = false;
    if (PushConfig.running)
    {
      PushController.getInstance().reconnect();
      PushConfig.reconnectPending = true;
    }
    // The cache file is only touched when permission is granted and a path is configured;
    // otherwise the method ends after the reconnect step.
    if ((PermissionUtils.isGranted(PushConfig.context)) && (PushConfig.cacheFilePath != null))
    {
      String name = ProcessUtils.ComponentManager.getInstance().findServiceClass(PushConfig.context).getName();
      // A non-default service class has its name encoded and written to the cache file,
      // overwriting it since append is false. The default class instead deletes the file.
      if (!PushConstants.DEFAULT_PROCESS.equals(name))
      {
        // If encoding yields null, nothing is written, but the method still returns without
        // reaching the delete branch.
        byte[] encoded = PrefsHelper.encodeBytes(name.getBytes());
        if (encoded != null) {
          FileStore.writeBytes(encoded, PushConfig.cacheFilePath, false);
        }
        return;
      }
      // The log line is written only when delete reports success; a missing file is skipped
      // silently.
      if (new File(PushConfig.cacheFilePath).delete())
      {
        String path = PushConfig.cacheFilePath;
        DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern())
            .append(PushConfig.cacheFilePath)
            .append(StringDecoder._se_v1("").intern()).toString());
      }
    }
  }
  
  /**
   * Runs one app-side command taken from the bundle. The bundle must not be null, since getString
   * is called on it directly. Branches that need a client id report failure through PushController
   * callbacks keyed by the caller's serial.
   */
  public static void handleCommand(Bundle bundle)
  {
    // Makes sure the receiver helper is ready before any branch calls requestBinding or
    // setSilentTime.
    ReceiverHelper.ensureInitialized();
    String actionKey = StringDecoder._se_v1("").intern();
    String action = bundle.getString(actionKey);
    DebugLog.log(StringDecoder._se_v1("").intern().concat(String.valueOf(action)));
    // A missing or empty action name ends the call with no effect and no callback.
    if (TextUtils.isEmpty(action)) {
      return;
    }
    action.hashCode();
    // Maps the command name to its branch below.
    int index = -1;
    // The hash only narrows the choice; the equals check in each case guards against another name
    // with the same hash. An unmatched name leaves index at -1, which reaches the empty default
    // branch.
    switch (action.hashCode())
    {
    case -957964269:
      if (action.equals(StringDecoder._se_v1("").intern())) {
        index = 0;
      }
      break;
    case -908867308:
      if (action.equals(StringDecoder._se_v1("").intern())) {
        index = 1;
      }
      break;
    case -905799720:
      if (action.equals(StringDecoder._se_v1("").intern())) {
        index = 2;
      }
      break;
    case -889524838:
      if (action.equals(StringDecoder._se_v1("").intern())) {
        index = 3;
      }
      break;
    case -850755092:
      if (action.equals(StringDecoder._se_v1("").intern())) {
        index = 4;
      }
      break;
    case -344351336:
      if (action.equals(StringDecoder._se_v1("").intern())) {
        index = 5;
      }
      break;
    case 495464132:
      if (action.equals(StringDecoder._se_v1("").intern())) {
        index = 6;
      }
      break;
    case 539767084:
      if (action.equals(StringDecoder._se_v1("").intern())) {
        index = 7;
      }
      break;
    case 691453791:
      if (action.equals(StringDecoder._se_v1("").intern())) {
        index = 8;
      }
      break;
    case 999002527:
      if (action.equals(StringDecoder._se_v1("").intern())) {
        index = 9;
      }
      break;
    case 1841202202:
      if (action.equals(StringDecoder._se_v1("").intern())) {
        index = 10;
      }
      break;
    default:
      break;
    }
    // Keys and codes read once here because several branches below share them, for example
    // serialKey and noClientIdSuffix in both binding branches.
    String clientIdKey = StringDecoder._se_v1("").intern();
    String timeKey = StringDecoder._se_v1("").intern();
    String limitCode = StringDecoder._se_v1("").intern();
    String limitSuffix = StringDecoder._se_v1("").intern();
    String errorPrefix = StringDecoder._se_v1("").intern();
    String datePattern = StringDecoder._se_v1("").intern();
    String noClientIdCode = StringDecoder._se_v1("").intern();
    String statusKey = StringDecoder._se_v1("").intern();
    String valueKey = StringDecoder._se_v1("").intern();
    String noClientIdSuffix = StringDecoder._se_v1("").intern();
    String taskIdKey = StringDecoder._se_v1("").intern();
    String serialKey = StringDecoder._se_v1("").intern();
    switch (index)
    {
    // Binding request. Without a client id it fails at once with noClientIdCode. Otherwise it
    // passes the shared rate limit and calls requestBinding with false and true as the last two
    // arguments, where the unbinding branch passes true and its flag.
    case 0:
    {
      String value = bundle.getString(valueKey);
      String serial = bundle.getString(serialKey);
      DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
      boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
      String logPrefix = StringDecoder._se_v1("").intern();
      if (noClientId)
      {
        UserLogger.getInstance().log(new StringBuilder(logPrefix).append(value).append(noClientIdSuffix).toString());
        PushController.getInstance().notifyBindFailure(serial, noClientIdCode);
        return;
      }
      // The one-second gap and the daily count are shared with the unbinding branch, so a bind and
      // an unbind together use one budget.
      long now = System.currentTimeMillis();
      // At most one request per second and 100 per day.
      if (now - PushConfig.lastActionMillis > 1000L)
      {
        // Day rollover is detected by comparing formatted strings, so the count resets whenever
        // the datePattern text changes, not after a fixed 24 hours.
        String today = new SimpleDateFormat(datePattern, Locale.getDefault()).format(new Date(now));
        if (!today.equals(PushConfig.countDate))
        {
          SettingsStore.getInstance().setCountDate(today);
          SettingsStore.getInstance().setDailyCount(0);
        }
        int count = PushConfig.dailyCount;
        DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.dailyCount).toString());
        // Trace: dailyCount 99 passes and is set to 100, and the next request, more than a second
        // later, fails with limitCode until the date string changes.
        if (PushConfig.dailyCount < 100)
        {
          DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
          PushConfig.lastActionMillis = now;
          SettingsStore.getInstance().setDailyCount(PushConfig.dailyCount + 1);
          ReceiverHelper.requestBinding(value, serial, false, true);
          return;
        }
        DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
        UserLogger.getInstance().log(new StringBuilder(logPrefix).append(value).append(limitSuffix).toString());
        PushController.getInstance().notifyBindFailure(serial, limitCode);
        return;
      }
      // A request within 1000 ms of the last accepted one, for example 500 ms after it, is only
      // logged; the caller receives no failure callback and the counters stay unchanged.
      DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
      break;
    }
    case 1:
    {
      // Reads an int from the bundle, with 0 when it is absent, and passes it with true to
      // IntOptionUtils.apply.
      IntOptionUtils.apply(bundle.getInt(StringDecoder._se_v1("").intern()), true);
      break;
    }
    // Upload of app-supplied content, done only when SdkConfig.reportEnabled is set; otherwise the
    // command is ignored.
    case 2:
      if (SdkConfig.reportEnabled)
      {
        String contentKey = StringDecoder._se_v1("").intern();
        String content = bundle.getString(contentKey);
        String serial = bundle.getString(serialKey);
        // Without a client id nothing is stored or sent, and the caller's serial receives a
        // failure code.
        if (TextUtils.isEmpty(PushConfig.clientId))
        {
          UserLogger.getInstance().log(new StringBuilder(StringDecoder._se_v1("").intern())
              .append(content).append(noClientIdSuffix).toString());
          PushController.getInstance().notifyUploadFailure(serial, StringDecoder._se_v1("").intern());
          return;
        }
        try
        {
          long now = System.currentTimeMillis();
          JSONObject json = new JSONObject();
          // An exception while filling the object, for example from URLEncoder.encode on null
          // content, stops the later puts; the partly filled JSON is still stored and sent.
          try
          {
            json.put(actionKey, StringDecoder._se_v1("").intern());
            json.put(timeKey, String.valueOf(now));
            json.put(clientIdKey, PushConfig.clientId);
            json.put(StringDecoder._se_v1("").intern(), PushConfig.appId);
            json.put(contentKey, URLEncoder.encode(content, StringDecoder._se_v1("").intern()));
            json.put(serialKey, serial);
          }
          catch (Exception e) {}
          String payload = json.toString();
          // When the connection is not running, the record's last-send time is 0, so
          // retryCachedMessages sees it as due at once, since 0 + 20000 is at most the current
          // time.
          long sendTime = PushConfig.running ? now : 0L;
          // Type byte 2 marks upload records; the statistics report uses 5 and binary reports use
          // 6.
          RecordStore.getInstance().addRecord(new MessageRecord(now, payload, (byte)2, sendTime));
          PayloadPacket packet = new PushCommand();
          packet.flags = 128;
          packet.topic = StringDecoder._se_v1("").intern();
          packet.payload = payload;
          // Sent with false as the third argument, unlike sendHeartbeat, which passes true. Any
          // exception in this block is swallowed and the command ends.
          CoreRegistry.RegistryHolder.getInstance().stateManager.sendMessage(
              new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.clientId).toString(), packet, false);
          DebugLog.log(StringDecoder._se_v1("").intern());
        }
        catch (Exception e) {}
        return;
      }
      break;
    // Unbinding request, with the same client-id check and the same shared one-second and
    // 100-per-day limits as binding.
    case 3:
    {
      String value = bundle.getString(valueKey);
      String serial = bundle.getString(serialKey);
      boolean flag = bundle.getBoolean(StringDecoder._se_v1("").intern());
      DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
      boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
      String logPrefix = StringDecoder._se_v1("").intern();
      if (noClientId)
      {
        UserLogger.getInstance().log(new StringBuilder(logPrefix).append(value).append(noClientIdSuffix).toString());
        PushController.getInstance().notifyUnbindFailure(serial, noClientIdCode);
        return;
      }
      if (!flag || !TextUtils.isEmpty(PushConfig.clientId))
      {
        long now = System.currentTimeMillis();
        if (now - PushConfig.lastActionMillis > 1000L)
        {
          String today = new SimpleDateFormat(datePattern, Locale.getDefault()).format(new Date(now));
          if (!today.equals(PushConfig.countDate))
          {
            SettingsStore.getInstance().setCountDate(today);
            SettingsStore.getInstance().setDailyCount(0);
          }
          if (PushConfig.dailyCount < 100)
          {
            DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            PushConfig.lastActionMillis = now;
            SettingsStore.getInstance().setDailyCount(PushConfig.dailyCount + 1);
            // Passes true as the third argument and the bundle flag as the fourth, where binding
            // passes false and true.
            ReceiverHelper.requestBinding(value, serial, true, flag);
            return;
          }
          DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
          UserLogger.getInstance().log(new StringBuilder(logPrefix).append(value).append(limitSuffix).toString());
          PushController.getInstance().notifyUnbindFailure(serial, limitCode);
          return;
        }
        // As with binding, a request arriving too soon is only logged, with no failure callback.
        DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
      }
      return;
    }
    // Turns push off. The persisted status and in-memory flags change only when a context exists,
    // but the assist manager is always told to turn off, even with a null context.
    case 4:
    {
      CoreRegistry registry = CoreRegistry.RegistryHolder.getInstance();
      if (PushConfig.context != null)
      {
        PropertyFileCache.getInstance().put(statusKey, Boolean.FALSE);
        PushConfig.pushOn = false;
        PushConfig.reconnectPending = false;
        // reconnectPending is cleared before the disconnect, so no pending reconnect is left
        // behind.
        registry.stateManager.disconnect();
      }
      AssistPushManager.getInstance().turnOffPush(PushConfig.context);
      return;
    }
    // Feedback from a link. The link needs both a host and the statusKey query parameter. Feedback
    // is sent only when link feedback is enabled and the host passes matchesPrefixList.
    case 5:
    {
      String link = bundle.getString(StringDecoder._se_v1("").intern());
      boolean linkEnabled = SdkConfig.linkFeedbackEnabled;
      if (!TextUtils.isEmpty(link))
      {
        try
        {
          Uri uri = Uri.parse(link);
          String host = uri.getHost();
          String messageId = uri.getQueryParameter(statusKey);
          // A link lacking either part is logged with its text and dropped; a link that fails to
          // parse is caught and logged with errorPrefix.
          if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(messageId))
          {
            if (!SdkConfig.linkFeedbackEnabled)
            {
              DebugLog.log(StringDecoder._se_v1("").intern());
              return;
            }
            if (!PushEnvironmentUtils.matchesPrefixList(host))
            {
              DebugLog.log(StringDecoder._se_v1("").intern());
              return;
            }
            DebugLog.log(StringDecoder._se_v1("").intern());
            // The bean combines a fixed task id with the message id from the link and the current
            // app id.
            PushTaskBean bean = new PushTaskBean();
            bean.setTaskId(StringDecoder._se_v1("").intern());
            bean.setMessageId(messageId);
            bean.setAppid(PushConfig.appId);
            FeedbackImpl.getInstance().feedbackMessageAction(bean, StringDecoder._se_v1("").intern());
            return;
          }
          DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(link)
              .append(StringDecoder._se_v1("").intern()).toString());
          return;
        }
        catch (Exception e)
        {
          DebugLog.log(new StringBuilder(errorPrefix).append(e.toString()).toString());
          return;
        }
      }
      return;
    }
    // Silent time, applied only when silentTimeEnabled is set. A missing begin hour or duration
    // defaults to 0, and the same values go both to the local helper and to the assist manager.
    case 6:
      if (SdkConfig.silentTimeEnabled)
      {
        int beginHour = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
        int duration = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
        PushConfig.context.getPackageName();
        ReceiverHelper.setSilentTime(beginHour, duration);
        AssistPushManager.getInstance().setSilentTime(PushConfig.context, beginHour, duration);
        return;
      }
      break;
    // Mode change, applied only when modeEnabled is set. The value is stored in SdkConfig first,
    // and ConfigModeTask then runs on the TaskExecutor.
    case 7:
      if (SdkConfig.modeEnabled)
      {
        int value = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
        PushConfig.context.getPackageName();
        SdkConfig.modeValue = value;
        ConfigUpdater updater = ConfigUpdater.getInstance();
        TaskExecutor.getInstance().execute(new ConfigModeTask(updater), false, true);
        return;
      }
      break;
    // Binary report, sent only when binaryReportEnabled is set. Unlike the other branches, this
    // one checks the client id for null, not for emptiness.
    case 8:
    {
      boolean binaryEnabled = SdkConfig.binaryReportEnabled;
      DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
      if (SdkConfig.binaryReportEnabled)
      {
        String taskId = bundle.getString(taskIdKey);
        String dataKey = StringDecoder._se_v1("").intern();
        byte[] data = bundle.getByteArray(dataKey);
        DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(taskId)
            .append(StringDecoder._se_v1("").intern()).toString());
        if (PushConfig.clientId != null)
        {
          JSONObject json = new JSONObject();
          long now = System.currentTimeMillis();
          try
          {
            json.put(actionKey, StringDecoder._se_v1("").intern());
            json.put(timeKey, String.valueOf(now));
            json.put(clientIdKey, PushConfig.clientId);
            json.put(StringDecoder._se_v1("").intern(), PushConfig.appId);
            json.put(taskIdKey, taskId);
            // Base64.encodeToString throws on null data; the Throwable catch below logs that, and
            // nothing is stored or sent.
            json.put(dataKey, Base64.encodeToString(data, Base64.DEFAULT));
            String payload = json.toString();
            // Type byte 6 with last-send time set to now, so retryCachedMessages waits 20 seconds
            // before resending it.
            RecordStore.getInstance().addRecord(new MessageRecord(now, payload, (byte)6, now));
            PayloadPacket packet = new PayloadPacket();
            packet.flags = 128;
            // Truncates the millisecond time to an int, so it can be negative: 3,000,000,000
            // becomes -1,294,967,296.
            packet.messageNumber = (int)now;
            // Topic and tag are both the client id, and the raw bytes travel in extra as well as
            // base64 in the payload.
            String tag = packet.topic = PushConfig.clientId;
            packet.payload = payload;
            packet.extra = data;
            packet.tag = tag;
            CoreRegistry.RegistryHolder.getInstance().stateManager.sendMessage(
                new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.clientId).toString(), packet, false);
            // Extra debug output only for task ids that start with a fixed prefix.
            if (taskId != null && taskId.startsWith(StringDecoder._se_v1("").intern())) {
              DebugLog.log(StringDecoder._se_v1("").intern().concat(String.valueOf(payload)));
            }
            return;
          }
          catch (Throwable t)
          {
            DebugLog.log(new StringBuilder(errorPrefix).append(t.toString()).toString());
            return;
          }
        }
        return;
      }
      break;
    }
    // Interval change, applied only when intervalEnabled is set. The value is stored, then
    // ConfigIntervalTask runs.
    case 9:
      if (SdkConfig.intervalEnabled)
      {
        int value = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
        PushConfig.context.getPackageName();
        SdkConfig.intervalValue = value;
        ConfigUpdater updater = ConfigUpdater.getInstance();
        TaskExecutor.getInstance().execute(new ConfigIntervalTask(updater), false, true);
        if (PushConfig.running)
        {
          System.currentTimeMillis();
          DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
          // Sends at most one heartbeat per 5000 ms. If the last one was at 20,000 ms, a command
          // at 24,000 sends none, while one at 25,001 sends it and moves lastConfigMillis.
          if (System.currentTimeMillis() - PushConfig.lastConfigMillis > 5000L)
          {
            PushConfig.lastConfigMillis = System.currentTimeMillis();
            getInstance();
            sendHeartbeat();
          }
        }
        return;
      }
      break;
    // Feedback for a task, message and action. Because the check is <= 200, counts 0 through 200
    // pass, so up to 201 feedbacks are sent before the branch stops acting.
    case 10:
    {
      boolean feedbackEnabled = SdkConfig.feedbackEnabled;
      int sentCount = PushConfig.feedbackCount;
      if (SdkConfig.feedbackEnabled && PushConfig.feedbackCount <= 200)
      {
        String taskId = bundle.getString(taskIdKey);
        String messageId = bundle.getString(StringDecoder._se_v1("").intern());
        String actionId = bundle.getString(StringDecoder._se_v1("").intern());
        String separator = StringDecoder._se_v1("").intern();
        // A null part appears as the text "null" in the key, so two requests that both lack the
        // same part still collide and the second is dropped.
        String key = taskId + separator + messageId + separator + actionId;
        // Each feedback is sent only once.
        if (PushConfig.feedbackMap.get(key) == null)
        {
          long now = System.currentTimeMillis();
          PushTaskBean bean = new PushTaskBean();
          bean.setTaskId(taskId);
          bean.setMessageId(messageId);
          bean.setAppid(PushConfig.appId);
          FeedbackImpl.getInstance().feedbackMessageAction(bean, actionId);
          PushConfig.feedbackCount++;
          // The map stores the send time, but only its presence is checked, so an entry blocks the
          // same key for as long as it stays in the map.
          PushConfig.feedbackMap.put(key, now);
        }
        return;
      }
      break;
    }
    default:
      break;
    }
  }
  
  /**
   * Sends a small two-field event without writing a MessageRecord, so retryCachedMessages never
   * resends it.
   */
  public static void reportEvent(String value)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      json.put(StringDecoder._se_v1("").intern(), value);
    }
    catch (JSONException e) {}
    String payload = json.toString();
    PayloadPacket packet = new PushCommand();
    packet.flags = 128;
    // Same int truncation of the current time as the binary report.
    packet.messageNumber = ((int)System.currentTimeMillis());
    packet.topic = StringDecoder._se_v1("").intern();
    packet.payload = payload;
    packet.tag = PushConfig.clientId;
    CoreRegistry.RegistryHolder.getInstance().stateManager.sendMessage(
        new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.clientId).toString(), packet, false);
  }
  
  /**
   * Forwards the four strings to PushController.sendAction; the annotation only affects lint
   * checks.
   */
  @TargetApi(12)
  private static void postToManager(String first, String second, String third, String fourth)
  {
    PushController.getInstance().sendAction(first, second, third, fourth);
  }
  
  /**
   * Delegates to IntentDispatcher and returns its result.
   */
  public static boolean processAction(String first, String second, String third)
  {
    return IntentDispatcher.getInstance().processAction(first, second, third);
  }
  
  /**
   * Delegates the task check to IntentDispatcher.
   */
  private static boolean checkTask(JSONObject json, PushTaskBean bean)
  {
    return IntentDispatcher.getInstance().checkTask(json, bean);
  }
  
  /**
   * Handles a resume intent. It acts only when the flag extra is present and true; then it marks
   * the session active, copies the extra, and reconnects when running. Unlike handleStartIntent,
   * it leaves reconnectPending and the cache file alone.
   */
  public static void handleResumeIntent(Intent intent)
  {
    if (intent != null)
    {
      String flagKey = StringDecoder._se_v1("").intern();
      if (intent.hasExtra(flagKey))
      {
        boolean flag = intent.getBooleanExtra(flagKey, false);
        DebugLog.log(StringDecoder._se_v1("").intern().concat(String.valueOf(flag)));
        if (!flag) {
          return;
        }
        CoreRegistry.RegistryHolder.getInstance();
        CoreRegistry.setSessionActive(true);
        String extraKey = StringDecoder._se_v1("").intern();
        PushConfig.pushExtra = intent.hasExtra(extraKey) ? intent.getStringExtra(extraKey) : "";
        if (PushConfig.running) {
          PushController.getInstance().reconnect();
        }
      }
    }
  }
  
  /**
   * Schedules a network check unless a backoff is active. backoffMillis between 1 and 10000 skips
   * scheduling, while 0, which onMessage sets after an acknowledgement, or anything above 10000
   * lets it run.
   */
  public static void scheduleRetry(String reason)
  {
    DebugLog.log(StringDecoder._se_v1("").intern().concat(String.valueOf(reason)));
    long backoff = PushConfig.backoffMillis;
    if (backoff <= 10000L && backoff != 0L)
    {
      DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.backoffMillis).toString());
      return;
    }
    // Math.random is in [0, 1), so the delay is 1000 to 1099 ms after truncation; for example
    // 0.537 gives 1053.7 and then 1053.
    int delay = (int)(Math.random() * 100.0D + 1000.0D);
    long current = PushConfig.backoffMillis;
    DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.backoffMillis)
        .append(StringDecoder._se_v1("").intern())
        .append(delay).toString());
    NetworkCheckTask.getInstance().scheduleAfter((long)delay);
  }
  
  /**
   * Reacts to system and SDK broadcasts by comparing the action with five fixed names in turn. An
   * intent or action that is null does nothing, and any Throwable is logged rather than thrown.
   */
  public static void handleActionIntent(Intent intent)
  {
    if ((intent != null) && (intent.getAction() != null))
    {
      try
      {
        String action = intent.getAction();
        if (StringDecoder._se_v1("").intern().equals(action))
        {
          resetConnection();
          return;
        }
        if (StringDecoder._se_v1("").intern().equals(action))
        {
          IntentDispatcher.getInstance().handleIntent(intent);
          return;
        }
        // The third action starts the reconnect scheduler only when SdkConfig.mode is non-zero;
        // with mode 0 it does nothing.
        if (StringDecoder._se_v1("").intern().equals(action))
        {
          if (SdkConfig.mode != 0)
          {
            ReconnectScheduler.getInstance().start();
            return;
          }
        }
        else if (StringDecoder._se_v1("").intern().equals(action))
        {
          // screenState 1 is set by this action and 0 by the last one; the dispatcher restarts if
          // running, and on API 26 or higher a retry is scheduled too.
          PushConfig.screenState = 1;
          IntentDispatcher.getInstance();
          if (IntentDispatcher.isRunning()) {
            IntentDispatcher.getInstance().restart();
          }
          if (Build.VERSION.SDK_INT >= 26)
          {
            scheduleRetry(StringDecoder._se_v1("").intern());
            return;
          }
        }
        else if (StringDecoder._se_v1("").intern().equals(action))
        {
          PushConfig.screenState = 0;
        }
        return;
      }
      catch (Throwable t)
      {
        DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(t.toString()).toString());
        return;
      }
    }
  }
  
  /**
   * Double-checked locking: the lock is taken only while no instance exists, and the second check
   * stops two threads from both running the constructor.
   */
  public static CommandDispatcher getInstance()
  {
    if (instance == null)
    {
      synchronized (CommandDispatcher.class)
      {
        if (instance == null) {
          instance = new CommandDispatcher();
        }
      }
    }
    return instance;
  }
  
  /**
   * Resets the session with true, where the connected-event path passes false, then restarts the
   * intent dispatcher if it is running.
   */
  public static void resetConnection()
  {
    CoreRegistry.RegistryHolder.getInstance();
    PushStateManager.resetSession(true);
    IntentDispatcher.getInstance();
    if (IntentDispatcher.isRunning())
    {
      DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
      IntentDispatcher.getInstance().restart();
    }
  }
  
  public static int sendHeartbeat()
  {
    DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
    // Sends a ConnectPacket with true as the third argument and returns the int result of
    // sendMessage.
    return CoreRegistry.RegistryHolder.getInstance().stateManager.sendMessage(
        new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.clientId).toString(),
        new ConnectPacket(), true);
  }
  
  /**
   * Resends at most one stored record per call: the first one, in store order, that is under its
   * retry limit and was last sent at least 20 seconds ago.
   */
  public static void retryCachedMessages()
  {
    String extraKey = StringDecoder._se_v1("").intern();
    try
    {
      for (MessageRecord record : RecordStore.getInstance().records)
      {
        // With maxRetry 3, a record is skipped once retryCount reaches 2, so it is resent at most
        // twice after its first send.
        if (record.retryCount >= SdkConfig.maxRetry - 1)
        {
          DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(record.retryCount)
              .append(StringDecoder._se_v1("").intern())
              .append(record.id).toString());
          continue;
        }
        if (record.lastSentTime + 20000L <= System.currentTimeMillis())
        {
          long now = System.currentTimeMillis();
          String stored = record.payload;
          JSONObject json = new JSONObject(stored);
          PayloadPacket packet = new PayloadPacket();
          packet.flags = 128;
          packet.messageNumber = ((int)now);
          packet.topic = StringDecoder._se_v1("").intern();
          // A base64 field in the stored payload is decoded into the packet's binary extra; the
          // payload sent is still the stored string.
          if (json.has(extraKey))
          {
            packet.extra = Base64.decode(json.optString(extraKey).getBytes(), Base64.DEFAULT);
            json.remove(extraKey);
          }
          packet.payload = record.payload;
          packet.tag = PushConfig.clientId;
          DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(record.payload).toString());
          RecordStore store = RecordStore.getInstance();
          long id = record.id;
          long sentTime = System.currentTimeMillis();
          // The send time and retry count are updated on the store's own record found by id, and
          // written back on the TaskExecutor before the packet goes out.
          MessageRecord found = store.findRecord(id);
          if (found != null)
          {
            found.lastSentTime = sentTime;
            found.retryCount++;
            TaskExecutor.getInstance().execute(new RecordUpdateTask(store, RecordStore.toContentValues(found), id), true, true);
          }
          CoreRegistry.RegistryHolder.getInstance().stateManager.sendMessage(
              new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.clientId).toString(), packet, false);
          // Returning here limits the pass to one resend; a JSON parse error or any other
          // Throwable also ends the pass and is only logged.
          return;
        }
      }
      return;
    }
    catch (Throwable t)
    {
      DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(t.toString()).toString());
      return;
    }
  }
  
  /**
   * Sends a timestamped ping payload without storing a record, so it is never retried.
   */
  public static void sendPing()
  {
    long now = System.currentTimeMillis();
    JSONObject json = new JSONObject();
    try
    {
      json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      json.put(StringDecoder._se_v1("").intern(), String.valueOf(now));
    }
    catch (JSONException e) {}
    String payload = json.toString();
    PayloadPacket packet = new PayloadPacket();
    packet.flags = 128;
    packet.messageNumber = ((int)now);
    packet.topic = StringDecoder._se_v1("").intern();
    packet.payload = payload;
    packet.tag = PushConfig.clientId;
    CoreRegistry.RegistryHolder.getInstance().stateManager.sendMessage(
        new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.clientId).toString(), packet, false);
    DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
  }
  
  /**
   * Deletes dated files in a fixed directory whose date part is more than six days from today, in
   * either direction.
   */
  public static void cleanupOldFiles()
  {
    String dirPath = StringDecoder._se_v1("").intern();
    File dir = new File(dirPath);
    if (!dir.exists()) {
      return;
    }
    // dir.list returns null when the path cannot be listed, for example when it is not a
    // directory; that case ends the call.
    String[] names = dir.list();
    if (names == null) {
      return;
    }
    Locale locale = Locale.getDefault();
    String pattern = StringDecoder._se_v1("").intern();
    SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
    String today = format.format(new Date());
    // Falls back to a fixed prefix when no tag prefix is configured.
    String prefix = PushConfig.tagPrefix;
    if (prefix == null) {
      prefix = StringDecoder._se_v1("").intern();
    }
    int count = names.length;
    for (int i = 0; i < count; i++)
    {
      int length = names[i].length();
      // Together these checks accept only names exactly prefix.length() + 15 characters long, that
      // is the prefix, one more character, a 10-character date and 4 trailing characters; with a
      // 3-character prefix only 18-character names qualify.
      if (names[i].startsWith(prefix) && names[i].endsWith(StringDecoder._se_v1("").intern())
          && length > prefix.length() + 14 && prefix.equals(names[i].substring(0, length - 15)))
      {
        String name = names[i];
        // Skips the prefix and its following character, and drops the last four, leaving the
        // 10-character date.
        int start = prefix.length() + 1;
        length -= 4;
        String datePart = name.substring(start, length);
        try
        {
          // A date part that does not parse throws, and the empty catch skips that file.
          Date date = format.parse(datePart);
          // Files older than six days are removed.
          if (Math.abs((format.parse(today).getTime() - date.getTime()) / 86400000L) > 6L)
          {
            // The path is dirPath followed directly by the name, so dirPath has to end with a
            // separator for the right file to be found.
            String path = dirPath + names[i];
            File file = new File(path);
            if (file.exists()) {
              file.delete();
            }
          }
        }
        catch (Exception e) {}
      }
    }
  }
  
  /**
   * Refreshes the cached network and screen state.
   */
  public static void flushCache()
  {
    PushEnvironmentUtils.updateNetworkState();
    PushEnvironmentUtils.updateScreenState();
  }
  
  /**
   * Does nothing while debug logging is enabled; otherwise, once nextCheckMillis is in the past,
   * it clears the enabled setting through SettingsStore.
   */
  public static void refreshConnection()
  {
    if (DebugLog.enabled) {
      return;
    }
    if (PushConfig.nextCheckMillis < System.currentTimeMillis())
    {
      SettingsStore.getInstance().setEnabled(false);
      boolean pending = PushConfig.pendingFlag;
    }
  }
  
  /**
   * Starts each service only while its flag is false. The first two flags take the submission
   * result, so a task that was not accepted is tried again on the next call, while the third flag
   * is not set here.
   */
  public static void initPushServices()
  {
    if (!PushConfig.initFlagA) {
      PushConfig.initFlagA = TaskExecutor.getInstance().execute(StartupTask.getInstance(), false, true);
    }
    if (!PushConfig.initFlagB) {
      PushConfig.initFlagB = TaskExecutor.getInstance().execute(NetworkCheckTask.getInstance(), true, true);
    }
    if (!PushConfig.initFlagC) {
      CoreRegistry.RegistryHolder.getInstance().initState();
    }
  }
  
  private static boolean isEnabled()
  {
    return false;
  }
  
  @Override
  public final void onStart() {}
  
  /**
   * Returns false only for a null packet; any other packet is treated as consumed, even when no
   * handler is registered for its type.
   */
  @Override
  public final boolean onMessage(Packet packet)
  {
    if (packet != null)
    {
      BaseHandler handler = handlers.get(packet.type);
      // Reply-type packets are logged and their class name passed to checkTimeouts on the
      // connection manager.
      if ((packet instanceof StatusPacket) || (packet instanceof AckPacket) || (packet instanceof ServerPacket)
          || (packet instanceof SessionMessage) || (packet instanceof ConnectPacket) || (packet instanceof QueryPacket))
      {
        DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(packet.getClass().getName())
            .append(StringDecoder._se_v1("").intern()).toString());
        ConnectionManager.getInstance().checkTimeouts(packet.getClass().getName());
      }
      // An ack, server or session packet clears backoffMillis, so the next scheduleRetry call
      // schedules a check again, and the connection is disconnected.
      if ((packet instanceof AckPacket) || (packet instanceof ServerPacket) || (packet instanceof SessionMessage))
      {
        PushConfig.backoffMillis = 0L;
        XfrManager.getInstance().getConnection().disconnect();
      }
      if (handler != null) {
        handler.onMessage(packet);
      }
      // Runs after every non-null packet, whether or not a handler took it.
      StartupTask.getInstance().schedule();
      return true;
    }
    return false;
  }
  
  /**
   * Returns false for every event. Packets are dispatched only while a stateManager exists;
   * without one, a Packet matches neither event type and is ignored.
   */
  @Override
  public final boolean onEvent(Object event)
  {
    PushStateManager stateManager = CoreRegistry.RegistryHolder.getInstance().stateManager;
    if ((event instanceof Packet) && (stateManager != null))
    {
      PushStateManager.dispatchTask((Packet)event);
    }
    else if (event instanceof ConnectedEvent)
    {
      DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
      // On connect, the connection is connected and started, the service state is set to
      // CONNECTED, queued SocketTask entries are removed, and the session is reset with false.
      XfrManager.getInstance().getConnection().connect();
      XfrConnection connection = XfrManager.getInstance().getConnection();
      ServiceState.getInstance().setState(ServiceState.StateType.CONNECTED);
      connection.start();
      if (PushStateManager.isNotReady()) {
        DebugLog.log(PushStateManager.logPrefix + StringDecoder._se_v1("").intern());
      } else {
        DebugLog.log(PushStateManager.logPrefix + StringDecoder._se_v1("").intern());
      }
      TaskScheduler<QueuedTask> scheduler = TaskExecutor.getInstance().scheduler;
      if (scheduler != null) {
        scheduler.remove(SocketTask.class);
      }
      PushStateManager.resetSession(false);
    }
    else if (event instanceof DisconnectedEvent)
    {
      // On disconnect, a running session is stopped and the controller paused, and the codec's
      // last sequence number is reset to -1 so numbering starts fresh on the next connection.
      DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
      if (PushConfig.running)
      {
        PushConfig.running = false;
        DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
        PushController.getInstance().pause();
      }
      PacketCodec.lastSeqNo = -1;
      // When push was turned off, only a user log entry is written. Otherwise a heartbeat refresh
      // happens only when SecurityHelper is ready and useHeartbeat is set.
      if (PushConfig.turnedOff)
      {
        DebugLog.log(PushStateManager.logPrefix + StringDecoder._se_v1("").intern());
        UserLogger.getInstance().log(StringDecoder._se_v1("").intern());
      }
      else if (SecurityHelper.isReady())
      {
        if (PushConfig.useHeartbeat) {
          PushStateManager.refreshHeartbeat();
        } else {
          DebugLog.log(PushStateManager.logPrefix + StringDecoder._se_v1("").intern());
        }
      }
      else
      {
        DebugLog.log(PushStateManager.logPrefix + StringDecoder._se_v1("").intern());
      }
    }
    return false;
  }
  
  @Override
  public final void onStop() {}
  
  /**
   * Submits a device and app statistics report. The window resets once more than 86,400,000 ms
   * have passed since lastStatsMillis: with last 1,000, now 86,401,001 resets it, while 86,401,000
   * does not.
   */
  public final void reportStatistics()
  {
    try
    {
      boolean expired = System.currentTimeMillis() - PushConfig.lastStatsMillis - 86400000L > 0L;
      if (expired)
      {
        SettingsStore.getInstance().setAwValue(0);
        SettingsStore.getInstance().setCounter(System.currentTimeMillis());
      }
      // At most six reports per day.
      if (PushConfig.awValue <= 5)
      {
        // The counter is raised before the task runs, so a report whose task later fails still
        // counts toward the limit.
        SettingsStore.getInstance().setAwValue(PushConfig.awValue + 1);
        TaskExecutor.getInstance().execute(new TimedRunnable()
        {
          private boolean active = true;
          
          @Override
          public final void run()
          {
            // Device info is refreshed before ClientInfo is built, so the report reads current
            // values.
            DeviceUtil.refreshInfo();
            try
            {
              ClientInfo info = new ClientInfo();
              long timestamp = info.timestamp;
              JSONObject data = new JSONObject();
              String channelKey = StringDecoder._se_v1("").intern();
              String channel = info.channel;
              // Each null ClientInfo field is written as an empty string, so every key is always
              // present in the data object.
              data.put(channelKey, channel == null ? "" : channel);
              String appIdKey = StringDecoder._se_v1("").intern();
              String appId = info.appId;
              data.put(appIdKey, appId == null ? "" : appId);
              String appKeyKey = StringDecoder._se_v1("").intern();
              String appKey = info.appKey;
              data.put(appKeyKey, appKey == null ? "" : appKey);
              String packageNameKey = StringDecoder._se_v1("").intern();
              String packageName = info.packageName;
              data.put(packageNameKey, packageName == null ? "" : packageName);
              String sessionIdKey = StringDecoder._se_v1("").intern();
              String sessionId = info.sessionId;
              data.put(sessionIdKey, sessionId == null ? "" : sessionId);
              String prefixKey = StringDecoder._se_v1("").intern();
              String prefix = info.prefix;
              data.put(prefixKey, prefix == null ? "" : prefix);
              data.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
              String extraKey = StringDecoder._se_v1("").intern();
              String extra = info.extra;
              data.put(extraKey, extra == null ? "" : extra);
              String moduleNameKey = StringDecoder._se_v1("").intern();
              // The module name is sent after a fixed leading text.
              StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern());
              String moduleName = info.moduleName;
              data.put(moduleNameKey, builder.append(moduleName == null ? "" : moduleName).toString());
              String tokenKey = StringDecoder._se_v1("").intern();
              String token = info.token;
              data.put(tokenKey, token == null ? "" : token);
              String sdkVersionKey = StringDecoder._se_v1("").intern();
              String sdkVersion = info.sdkVersion;
              data.put(sdkVersionKey, sdkVersion == null ? "" : sdkVersion);
              String appVersionKey = StringDecoder._se_v1("").intern();
              String appVersion = info.appVersion;
              data.put(appVersionKey, appVersion == null ? "" : appVersion);
              String osVersionKey = StringDecoder._se_v1("").intern();
              String osVersion = info.osVersion;
              data.put(osVersionKey, osVersion == null ? "" : osVersion);
              data.put(StringDecoder._se_v1("").intern(), DeviceUtil.getDeviceId());
              data.put(StringDecoder._se_v1("").intern(), DeviceUtil.getAppVersion());
              data.put(StringDecoder._se_v1("").intern(), TextUtils.isEmpty(info.mode) ? "" : info.mode);
              String deviceTagKey = StringDecoder._se_v1("").intern();
              String deviceTag = PushConfig.deviceTag;
              data.put(deviceTagKey, deviceTag == null ? "" : deviceTag);
              // The service class name is added only when it differs from the default class.
              String serviceName = ProcessUtils.ComponentManager.getInstance().findServiceClass(PushConfig.context).getName();
              if (!PushConstants.DEFAULT_PROCESS.equals(serviceName)) {
                data.put(StringDecoder._se_v1("").intern(), serviceName);
              }
              ProcessUtils.ComponentManager.getInstance();
              String processName = ProcessUtils.getProcessName(PushConfig.context);
              data.put(StringDecoder._se_v1("").intern(), processName);
              // Notification state is sent as 1 when checkNotificationState returns false, and as
              // 0 otherwise.
              data.put(StringDecoder._se_v1("").intern(), !PushEnvironmentUtils.checkNotificationState(PushConfig.context) ? 1 : 0);
              // replaceAll reads its first argument as a regular expression, and every match is
              // removed from the encoded value.
              data.put(StringDecoder._se_v1("").intern(),
                  PrefsHelper.encodeString(PushConfig.keySeed, "")
                  .replaceAll(StringDecoder._se_v1("").intern(), ""));
              // The envelope holds a fixed type, the ClientInfo timestamp as text, and the data
              // object.
              JSONObject message = new JSONObject();
              message.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
              message.put(StringDecoder._se_v1("").intern(), String.valueOf(info.timestamp));
              message.put(StringDecoder._se_v1("").intern(), data);
              String payload = message.toString();
              DebugLog.log(StringDecoder._se_v1("").intern().concat(String.valueOf(payload)));
              // Type byte 5 with last-send time set to the timestamp, so retryCachedMessages can
              // resend it once 20 seconds have passed.
              RecordStore store = RecordStore.getInstance();
              if (store != null) {
                store.addRecord(new MessageRecord(timestamp, payload, (byte)5, timestamp));
              }
              PayloadPacket packet = new PayloadPacket();
              packet.flags = 128;
              packet.messageNumber = ((int)timestamp);
              packet.topic = StringDecoder._se_v1("").intern();
              packet.payload = payload;
              packet.tag = PushConfig.clientId;
              CoreRegistry.RegistryHolder.getInstance().stateManager.sendMessage(
                  new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.clientId).toString(), packet, false);
              // When the saved and current values differ, the current one is persisted through
              // setNextSequence; any failure in this task is swallowed without logging.
              if (!PrefsHelper.isSameValue(PushConfig.savedHash, PushConfig.currentHash)) {
                SettingsStore.getInstance().setNextSequence(PushConfig.currentHash);
              }
            }
            catch (Throwable t) {}
          }
        }, false, true);
      }
    }
    catch (Throwable t) {}
  }
}
