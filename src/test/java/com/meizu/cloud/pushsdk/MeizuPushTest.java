package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import app.generated.consumer.res.R;

import cn.obmevia.flutter.openim.consumer.MainActivity;

import com.igexin.assist.control.meizu.FlymeMessageReceiver;
import com.igexin.assist.control.meizu.FlymePushManager;
import com.igexin.sdk.GetuiHost;
import com.igexin.sdk.PushService;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.handler.action.IntentMessageHandler;
import com.meizu.cloud.pushsdk.handler.action.NotifyClickHandler;
import com.meizu.cloud.pushsdk.handler.action.SwitchHandler;
import com.meizu.cloud.pushsdk.handler.action.model.PushTaskCache;
import com.meizu.cloud.pushsdk.handler.intent.AdvertisementReportHandler;
import com.meizu.cloud.pushsdk.handler.intent.ArrivalReportHandler;
import com.meizu.cloud.pushsdk.handler.intent.ClickHandler;
import com.meizu.cloud.pushsdk.handler.intent.NotificationCancelHandler;
import com.meizu.cloud.pushsdk.handler.intent.ReceiveHandler;
import com.meizu.cloud.pushsdk.handler.intent.ResultReportHandler;
import com.meizu.cloud.pushsdk.handler.filter.model.MessageRecord;
import com.meizu.cloud.pushsdk.handler.filter.model.PushTask;
import com.meizu.cloud.pushsdk.handler.receiver.MessageReportHandler;
import com.meizu.cloud.pushsdk.handler.receiver.MessageV3Handler;
import com.meizu.cloud.pushsdk.handler.status.PlainStringHandler;
import com.meizu.cloud.pushsdk.handler.status.SubAliasStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubTagsStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.UnRegisterStatusHandler;
import com.meizu.cloud.pushsdk.deviceinfo.DeviceInfoReporter;
import com.meizu.cloud.pushsdk.keystore.SecretKeyManager;
import com.meizu.cloud.pushsdk.logging.DeviceIdentifier;
import com.meizu.cloud.pushsdk.logging.LogManager;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequests;
import com.meizu.cloud.pushsdk.platform.task.RegisterTask;
import com.meizu.cloud.pushsdk.util.AliasStore;


import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Meizu push from the app's start (maker Meizu) and from its declared components. The tree's strings are hidden, so every
 * action, method and extra name the handlers compare is "": the intake's first handler that can process an intent is decided by
 * the intent's shape (method present or not, which switch is on), and the handlers it cannot reach are run by their own
 * driver with the same listener.
 */
@RunWith(RobolectricTestRunner.class)
public class MeizuPushTest {
    private static final String HIDDEN = "";
    private static final int WAIT_ROUNDS = 800;
    private Application app;
    private String pkg;

    /** The app-side listener, recording each callback. */
    static final class Recorder extends MzPushMessageReceiver {
        final List<String> calls = new ArrayList<>();
        final List<Object> values = new ArrayList<>();

        private void record(String call, Object value) {
            calls.add(call);
            values.add(value);
        }

        @Override public void onMessage(Context context, String message) { record("message", message); }
        @Override public void onNotificationArrived(Context context, MzPushMessage message) { record("arrived", message); }
        @Override public void onNotificationClicked(Context context, MzPushMessage message) { record("clicked", message); }
        @Override public void onSwitchChanged(Context context, boolean on) { record("switch", on); }
        @Override public void onUnRegisterStatus(Context context, UnRegisterStatus status) { record("unregister", status); }
        @Override public void onPushStatus(Context context, PushSwitchStatus status) { record("push_status", status); }
        @Override public void onSubTagsStatus(Context context, SubTagsStatus status) { record("tags", status); }
        @Override public void onSubAliasStatus(Context context, SubAliasStatus status) { record("alias", status); }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        LogManager.getInstance().setDebugEnabled(true);
    }

    @After
    public void tearDown() {
        LogManager.getInstance().setDebugEnabled(false);
    }

    // ---- the host's acts and what the app was passed

    // A copy of the broadcasts so far: the SDK's executor threads broadcast while the test reads them.
    private List<Intent> broadcasts() {
        return new ArrayList<>(shadowOf(app).getBroadcastIntents());
    }

    private List<String> passedOn() {
        List<String> kinds = new ArrayList<>();
        for (Intent intent : broadcasts()) {
            if (intent.hasExtra("kind")) {
                kinds.add(intent.getStringExtra("kind"));
            }
        }
        return kinds;
    }

    // Runs the main looper until a broadcast so far matches (the SDK's tasks run on its executor); WAIT_ROUNDS of 25 ms
    // bound each wait.
    private Intent awaitBroadcast(Predicate<Intent> match, Supplier<String> missing) throws InterruptedException {
        for (int i = 0; i < WAIT_ROUNDS; i++) {
            ShadowLooper.idleMainLooper();
            for (Intent intent : broadcasts()) {
                if (match.test(intent)) {
                    return intent;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError(missing.get());
    }

    // The app has been passed a callback of this kind.
    private Intent awaitPassedOn(String kind) throws InterruptedException {
        return awaitBroadcast(intent -> kind.equals(intent.getStringExtra("kind")),
                () -> "not passed on: " + kind + " (passed on " + passedOn() + ")");
    }

    // The status a task sent to the Meizu receiver.
    private <T extends Serializable> T awaitStatusSent(Class<T> type) throws InterruptedException {
        Intent sent = awaitBroadcast(intent -> type.isInstance(intent.getSerializableExtra(HIDDEN)),
                () -> "no " + type.getSimpleName() + " sent");
        return type.cast(sent.getSerializableExtra(HIDDEN));
    }

    private void broadcastToReceiver(Intent intent) {
        intent.setClass(app, FlymeMessageReceiver.class);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private int reports(String event) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReportUtils")) {
            if (item.msg.startsWith(event + " ")) {
                count++;
            }
        }
        return count;
    }

    // An intent of the push service under the handlers' names: action and method "" and the payload under "".
    private static Intent serviceIntent() {
        Intent intent = new Intent(HIDDEN);
        intent.putExtra(AbstractMessageHandler.EXTRA_METHOD, HIDDEN);
        return intent;
    }

    private Intent messageIntent(String taskId, String json) {
        Intent intent = serviceIntent();
        intent.putExtra(HIDDEN, json);
        intent.putExtra(AbstractMessageHandler.EXTRA_TASK_ID, taskId);
        intent.putExtra(AbstractMessageHandler.EXTRA_SEQ_ID, "seq-" + taskId);
        intent.putExtra(AbstractMessageHandler.EXTRA_DEVICE_ID, "860001");
        return intent;
    }

    private String clickToActivity() {
        return "{\"title\":\"Hello\",\"content\":\"World\",\"clickType\":1,\"activity\":\"" + MainActivity.class.getName() + "\"}";
    }

    private MessageV3 parcelableMessage(String taskId, String json) {
        return MessageV3.parse(pkg, null, "1700000000", "860001", taskId, "seq-" + taskId, json, null, null);
    }

    // The device's id: DeviceIdentifier asks for the telephony service under its hidden name (""), so the test plays the
    // device by answering that name with a telephony service that has the id. DeviceIdentifier keeps the id once read, so
    // the answer is withdrawn after the read: the push core's start reads its power and alarm services under the same
    // name, which must stay unanswered (as in GetuiHost).
    private void setDeviceId(String id) {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDeviceId(id);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowContextImpl device = Shadow.extract(app.getBaseContext());
        device.setSystemService(HIDDEN, telephony);
        assertEquals(id, DeviceIdentifier.getDeviceId(app));
        device.removeSystemService(HIDDEN);
    }

    private void startAppOnMeizu() throws Exception {
        ShadowBuild.setManufacturer("Meizu");
        Bundle metaData = new Bundle();
        metaData.putString(FlymePushManager.META_APP_ID, "110001");
        metaData.putString(FlymePushManager.META_APP_KEY, "app-key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData = metaData;
        setDeviceId("860001");

        Robolectric.buildService(PushService.class, GetuiHost.sendStartCall()).create();
    }

    // ---- jobs 8 and 11: register for a push id and report the device info, from the app's start

    @Test
    public void pushStartOnMeizuEndsInTheRegisterStatusOfTheRequestAndReportsTheDeviceInfo() throws Exception {
        // The device info report runs on a thread of the SDK's executor: a failure there ends that thread and goes to the
        // default handler, whose place the test takes for the key store's failures.
        AtomicReference<Throwable> reportFailure = new AtomicReference<>();
        CountDownLatch reportFailed = new CountDownLatch(1);
        Thread.UncaughtExceptionHandler deviceHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> {
            if (Arrays.stream(failure.getStackTrace())
                    .anyMatch(frame -> frame.getClassName().equals(SecretKeyManager.class.getName()))) {
                reportFailure.set(failure);
                reportFailed.countDown();
            } else if (deviceHandler != null) {
                deviceHandler.uncaughtException(thread, failure);
            } else {
                failure.printStackTrace();
            }
        });
        try {
            startAppOnMeizu();
            // Getui's Meizu channel started the SDK's log: the app is not debuggable, so its lines stay off logcat.
            assertFalse(LogManager.getInstance().isDebugEnabled());
            LogManager.getInstance().setDebugEnabled(true);

            // The push server is not rebuilt and its address is hidden: the request fails and its error reaches the app.
            RegisterStatus status = (RegisterStatus) awaitPassedOn("meizu_register").getSerializableExtra("status");
            assertEquals("-1", status.getCode());
            assertNotNull(status.getMessage());

            // The register call also reports the device info. Its key store reads the key lifetime with a hidden default
            // (Integer.parseInt("")), so the report ends there, before its request (whose address is hidden too).
            assertTrue(reportFailed.await(20, TimeUnit.SECONDS));
            assertTrue(reportFailure.get() instanceof NumberFormatException);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(deviceHandler);
        }
    }

    // ---- job 7 and gap 5: a task's status, the token and the other status intents reach the app

    @Test
    public void registerTaskStatusDeliveredToTheReceiverStoresThePushId() throws Exception {
        RegisterStatus status = new RegisterStatus();
        status.setCode("200");
        status.setPushId("860001abc");
        status.setExpireTime(3600);
        new RegisterTask(app, new PushRequests(app), null).sendStatus(status);
        ShadowLooper.idleMainLooper();

        RegisterStatus passed = (RegisterStatus) awaitPassedOn("meizu_register").getSerializableExtra("status");
        assertEquals("860001abc", passed.getPushId());
        assertEquals("200", passed.getCode());
        assertEquals("860001abc", AliasStore.getPushId(app, pkg));
        assertTrue(AliasStore.getPushIdExpireTime(app, pkg) > System.currentTimeMillis() / 1000);
    }

    @Test
    public void tokenIntentStoresThePushIdAndPassesTheTokenOn() throws Exception {
        // A token intent carries a method; with pass-through messages off, the pass-through handler does not take it.
        AliasStore.setThroughMessageSwitch(app, pkg, false);
        Intent intent = new Intent(HIDDEN);
        intent.putExtra(AbstractMessageHandler.EXTRA_METHOD, "token");
        intent.putExtra(HIDDEN, "token-1");
        broadcastToReceiver(intent);

        assertEquals(Arrays.asList("meizu_token"), passedOn());
        assertEquals("token-1", awaitPassedOn("meizu_token").getStringExtra("payload"));
        assertEquals("token-1", AliasStore.getPushId(app, pkg));
    }

    @Test
    public void statusIntentsReachTheAppCallbacksAndKeepTheirValues() {
        Recorder recorder = new Recorder();
        Intent switches = serviceIntent();
        switches.putExtra(AbstractMessageHandler.EXTRA_PACKAGE_NAME, pkg);
        switches.putExtra(HIDDEN, "{\"code\":\"\",\"value\":{\"barTypeSwitch\":false,\"directTypeSwitch\":true}}");
        assertTrue(new SwitchStatusHandler(app, recorder).handleIntent(switches));
        assertFalse(AliasStore.isNotificationMessageSwitch(app, pkg));
        assertTrue(AliasStore.isThroughMessageSwitch(app, pkg));

        AliasStore.setPushId(app, "860001abc", pkg);
        Intent unregister = serviceIntent();
        unregister.putExtra(HIDDEN, "{\"code\":\"200\",\"value\":{\"result\":true}}");
        assertTrue(new UnRegisterStatusHandler(app, recorder).handleIntent(unregister));
        assertEquals("", AliasStore.getPushId(app, pkg));

        // Gap 7: the tags and the message of a parsed tags status survive its parse.
        Intent tags = serviceIntent();
        tags.putExtra(HIDDEN, "{\"code\":\"200\",\"message\":\"ok\",\"value\":{\"pushId\":\"p1\",\"tags\":[\"news\",\"sport\"]}}");
        assertTrue(new SubTagsStatusHandler(app, recorder).handleIntent(tags));

        Intent pushSwitch = new Intent(HIDDEN);
        pushSwitch.putExtra(HIDDEN, true);
        assertTrue(new SwitchHandler(app, recorder).handleIntent(pushSwitch));

        assertEquals(Arrays.asList("push_status", "unregister", "tags", "switch"), recorder.calls);
        assertEquals(Boolean.TRUE, recorder.values.get(3));
        SubTagsStatus tagsStatus = (SubTagsStatus) recorder.values.get(2);
        assertEquals(Arrays.asList("news", "sport"), tagsStatus.getTagList());
        assertEquals("ok", tagsStatus.getMessage());
    }

    // ---- job 1: show a pushed notification now, at its time, or after the screen is on

    @Test
    public void messageBroadcastToTheReceiverPostsOneNotification() {
        // With no method, the message handler takes an intent naming this package under the payload's name "".
        Intent intent = new Intent(HIDDEN);
        intent.putExtra(HIDDEN, pkg);
        broadcastToReceiver(intent);

        assertEquals(1, notifications().size());
        // Getui's receiver gives the notification its small icon.
        assertEquals(R.drawable.mz_push_notification_small_icon, notifications().get(0).getSmallIcon().getResId());
        assertEquals(Arrays.asList("meizu_arrived"), passedOn());
        assertEquals(1, reports("arrived"));
    }

    @Test
    public void serializedMessageIsShownByTheNotifyClickStep() {
        MPushMessage message = new MPushMessage();
        message.setTaskId("t2");
        message.setTitle("Hi");
        message.setContent("there");
        Intent intent = serviceIntent();
        intent.putExtra(HIDDEN, message);
        intent.putExtra(AbstractMessageHandler.EXTRA_TASK_ID, "t2");
        Recorder recorder = new Recorder();
        assertTrue(new NotifyClickHandler(app, recorder).handleIntent(intent));

        assertEquals(1, notifications().size());
        assertEquals(Arrays.asList("arrived"), recorder.calls);
        assertEquals(1, reports("arrived"));
    }

    @Test
    public void messageIsShownOnlyInsideItsDisplayTime() {
        long now = System.currentTimeMillis();
        Recorder recorder = new Recorder();
        IntentMessageHandler handler = new IntentMessageHandler(app, recorder);
        assertTrue(handler.handleIntent(messageIntent("t3", timed(now + 3600000, now + 7200000))));
        assertTrue(handler.handleIntent(messageIntent("t4", timed(now - 7200000, now - 3600000))));
        assertEquals(0, notifications().size());
        assertTrue(handler.handleIntent(messageIntent("t5", timed(now - 3600000, now + 3600000))));

        // Before its time the message waits for an alarm, whose service name is hidden, so none is set; after its time it
        // is dropped; inside it the message is shown now. Each reports its display time.
        assertEquals(1, notifications().size());
        assertEquals(Arrays.asList("arrived"), recorder.calls);
        assertEquals(3, reports("time_display"));
    }

    private static String timed(long start, long end) {
        return "{\"title\":\"a\",\"content\":\"b\",\"extra\":{\"ts\":{\"td\":true,\"st\":\"" + start
                + "\",\"et\":\"" + end + "\"}}}";
    }

    @Test
    public void messageForAnotherPackageOrAnAppNotInstalledIsTakenButNotShown() {
        Recorder recorder = new Recorder();
        Intent other = serviceIntent();
        other.putExtra(HIDDEN, MessageV3.parse("com.other.app", null, "1", "860001", "t13", "s", clickToActivity(), null, null));
        assertTrue(new ArrivalReportHandler(app, recorder).handleIntent(other));
        String missingApp = "{\"title\":\"a\",\"content\":\"b\",\"pkg\":\"com.not.installed\"}";
        assertTrue(new IntentMessageHandler(app, recorder).handleIntent(messageIntent("t14", missingApp)));

        assertEquals(0, notifications().size());
        assertTrue(recorder.calls.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("ReportUtils").isEmpty());
    }

    @Test
    public void messageWithTheScreenOffWaitsInTheCallbackQueueForNotificationService() throws Exception {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        String bright = "{\"title\":\"a\",\"content\":\"b\",\"extra\":{\"bs\":{\"br\":true}}}";
        assertTrue(new IntentMessageHandler(app, new Recorder()).handleIntent(messageIntent("t15", bright)));
        assertEquals(0, notifications().size());

        // The screen comes on: the queue releases the held message to NotificationService.
        app.sendBroadcast(new Intent(HIDDEN));
        Intent held = null;
        for (int i = 0; i < WAIT_ROUNDS && held == null; i++) {
            ShadowLooper.idleMainLooper();
            held = shadowOf(app).getNextStartedService();
            Thread.sleep(25);
        }
        assertNotNull(held);
        assertEquals(NotificationService.class.getName(), held.getComponent().getClassName());

        // The service hands it to the app's Meizu receiver. The held intent writes its extras under one name "", so the last
        // one, "", is what arrives: the pass-through handler takes it and passes the intent on.
        Robolectric.buildService(NotificationService.class, held).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("meizu_message_intent"), passedOn());
    }

    @Test
    public void messageV3AndMessageReportHandlersReportTheirMessage() {
        Recorder recorder = new Recorder();
        Intent intent = serviceIntent();
        intent.putExtra(HIDDEN, parcelableMessage("t6", clickToActivity()));
        assertTrue(new MessageV3Handler(app, recorder).handleIntent(intent));
        assertEquals(0, notifications().size());
        assertEquals(1, reports("report"));

        assertTrue(new MessageReportHandler(app, recorder).handleIntent(intent));
        assertEquals(1, notifications().size());
        assertEquals(Arrays.asList("arrived"), recorder.calls);
    }

    @Test
    public void stylesGiveTheLargeIconAndFetchTheVideoFromItsAddress() throws Exception {
        List<String> requests = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("video/clip.mp4"));
                out.write(new byte[] {1, 2, 3});
            }
            exchange.sendResponseHeaders(200, zip.size());
            exchange.getResponseBody().write(zip.toByteArray());
            exchange.close();
        });
        server.start();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
        try {
            String video = "{\"title\":\"a\",\"content\":\"b\",\"extra\":{\"ns\":{\"bs\":2,\"is\":3,\"et\":\"more\"},"
                    + "\"is\":{\"di\":true},\"avs\":{\"au\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/v.zip\"}}}";
            assertTrue(new IntentMessageHandler(app, new Recorder()).handleIntent(messageIntent("t12", video)));
        } finally {
            Locale.setDefault(locale);
            server.stop(0);
        }

        Notification shown = notifications().get(0);
        assertNotNull(shown.getLargeIcon());
        assertEquals("more", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(Arrays.asList("GET /v.zip"), requests);
        // FileMover refuses every entry: its check for a climbing path compares with the hidden "", which every name
        // contains; so the video is not attached and the download is deleted.
        File videoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + pkg);
        String[] left = videoDir.list();
        assertTrue(left == null || left.length == 0);
    }

    // ---- job 2 and gap 9: open a tapped notification

    @Test
    public void tappedNotificationGoesToTheIntakeAndClickHandlerOpensTheActivityWithOneClickReport() throws Exception {
        assertTrue(new IntentMessageHandler(app, new Recorder()).handleIntent(messageIntent("t7", clickToActivity())));
        // The shown id is kept for a later cancel.
        assertTrue(PushSdkHelper.getInstance(app).getNotificationController().isShown("t7".hashCode()));
        PendingIntent tap = notifications().get(0).contentIntent;
        tap.send();
        Intent tapped = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), tapped.getComponent().getClassName());

        Recorder recorder = new Recorder();
        assertTrue(new ClickHandler(app, recorder).handleIntent(tapped));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Arrays.asList("clicked"), recorder.calls);
        assertEquals(1, reports("track_click"));
    }

    // ---- job 3: arrival and ad reports

    @Test
    public void arrivalAndAdReportsUploadOnceAndKeepTheStatisticsForTheClick() {
        Recorder recorder = new Recorder();
        Intent arrival = serviceIntent();
        arrival.putExtra(HIDDEN, parcelableMessage("t8", clickToActivity()));
        assertTrue(new ArrivalReportHandler(app, recorder).handleIntent(arrival));
        assertEquals(1, reports("upload"));
        assertNotNull(PushTaskCache.getInstance().get("t8").getInfo().getData());

        String ad = "{\"title\":\"a\",\"content\":\"b\",\"extra\":{\"ad\":\"{\\\"ap\\\":\\\"com.ad\\\",\\\"aip\\\":\\\"com.ad.app\\\"}\"}}";
        Intent advert = serviceIntent();
        advert.putExtra(HIDDEN, parcelableMessage("t9", ad));
        assertTrue(new AdvertisementReportHandler(app, recorder).handleIntent(advert));
        assertEquals(2, reports("upload"));
        assertEquals(1, reports("ad_installation"));
        assertTrue(AliasStore.getAdPackageTime(app, "com.ad") > 0);
        assertEquals(Arrays.asList("arrived", "arrived"), recorder.calls);
    }

    // ---- job 4 and gap 8: cancel a notification on command

    @Test
    public void cancelCommandReportsTheIdsOfItsPayload() {
        // The cancel handler's own match compares a count with the hidden "" and never holds, so its steps are run here.
        // Its extras share the one name "", so the payload is also what the intent gives as task and seq id; the report
        // carries them (blank before the payload kept them).
        Intent intent = serviceIntent();
        intent.putExtra(HIDDEN, "{\"\":{}}");
        intent.putExtra(AbstractMessageHandler.EXTRA_PACKAGE_NAME, pkg);
        NotificationCancelHandler handler = new NotificationCancelHandler(app, new Recorder());
        assertFalse(handler.canProcess(intent));
        PushTask task = (PushTask) handler.parseIntent(intent);
        handler.dispatchReportArrived(task);

        assertEquals(1, reports("notification_cancel"));
        String report = ShadowLog.getLogsForTag("ReportUtils").get(0).msg;
        assertEquals("notification_cancel " + pkg + "  {\"\":{}} {\"\":{}} ", report);
    }

    // ---- job 5: result report

    @Test
    public void resultIntentReportsItsResultAndStatus() {
        Intent intent = serviceIntent();
        intent.putExtra(HIDDEN, 1);
        ResultReportHandler handler = new ResultReportHandler(app, new Recorder());
        assertTrue(handler.handleIntent(intent));
        assertEquals(1, reports("result_accepted"));
        assertEquals(1, ShadowLog.getLogsForTag("NotificationHelper").size());

        // the status and the retry count share the hidden key, so a failed result on its first try is built here
        MessageRecord failed = handler.parseResult(intent);
        failed.setStatus(-1);
        failed.setRetries(0);
        handler.handleResultCode(failed);
        assertEquals(1, reports("result_failed"));
        assertEquals(0, reports("result_ignored"));
    }

    // ---- job 6: pass-through and plain messages

    @Test
    public void passThroughIntentReachesTheAppAndPlainMessagesCallOnMessage() {
        Intent through = new Intent(HIDDEN);
        through.putExtra(HIDDEN, "hello");
        broadcastToReceiver(through);
        assertEquals(Arrays.asList("meizu_message_intent"), passedOn());

        Recorder recorder = new Recorder();
        Intent plain = serviceIntent();
        plain.putExtra(HIDDEN, "hello");
        assertTrue(new PlainStringHandler(app, recorder).handleIntent(plain));
        Intent received = serviceIntent();
        received.putExtra(HIDDEN, "{\"taskId\":\"t10\",\"message\":\"{\\\"title\\\":\\\"a\\\",\\\"content\\\":\\\"b\\\"}\"}");
        assertTrue(new ReceiveHandler(app, recorder).handleIntent(received));
        assertEquals(Arrays.asList("message", "arrived"), recorder.calls);
        assertEquals("hello", recorder.values.get(0));
    }

    // ---- job 9: set, remove and read an alias

    @Test
    public void aliasCallsSendTheTaskStatusAndReadTheConfirmedAlias() throws Exception {
        PushManager.subScribeAlias(app, "110001", "app-key", "860001abc", "vip");
        SubAliasStatus failed = awaitStatusSent(SubAliasStatus.class);
        assertEquals("-1", failed.getCode());
        // At the receiver the register status handler, first of the same hidden match, cannot read an alias status:
        // the receiver logs the failure and goes on. (The status is recorded before its delivery is posted.)
        for (int i = 0; i < WAIT_ROUNDS && ShadowLog.getLogsForTag("MzPushMessageReceiver").isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, ShadowLog.getLogsForTag("MzPushMessageReceiver").size());

        // A confirmed alias status keeps the alias; reading it answers from there.
        Intent confirmed = serviceIntent();
        confirmed.putExtra(HIDDEN, "{\"code\":\"\",\"value\":{\"pushId\":\"860001abc\",\"alias\":\"vip\"}}");
        assertTrue(new SubAliasStatusHandler(app, new Recorder()).handleIntent(confirmed));
        shadowOf(app).clearBroadcastIntents();
        PushManager.checkSubScribeAlias(app, "110001", "app-key", "860001abc");
        assertEquals("vip", awaitStatusSent(SubAliasStatus.class).getAlias());
    }

    // ---- job 10: clear notifications

    @Test
    public void clearNotificationLeavesNoNotification() throws Exception {
        assertTrue(new IntentMessageHandler(app, new Recorder()).handleIntent(messageIntent("t11", clickToActivity())));
        assertEquals(1, notifications().size());

        PushManager.clearNotification(app);
        for (int i = 0; i < WAIT_ROUNDS && !notifications().isEmpty(); i++) {
            Thread.sleep(25);
        }
        assertEquals(0, notifications().size());
    }

    // ---- job 11: what the device info report carries (its run from the start is in the push start test)

    @Test
    public void deviceInfoIsCollectedForItsReport() throws Exception {
        // Every group and field name is hidden (""): the fields put under a checked name are skipped, so the report holds
        // the one field put without the check, the screen size (width, then height).
        JSONObject info = new JSONObject(DeviceInfoReporter.collectDeviceInfo(app).toString());
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        assertEquals(1, info.length());
        assertEquals("" + screen.widthPixels + screen.heightPixels, info.getJSONObject(HIDDEN).getString(HIDDEN));
    }

    // ---- job 12 and gap 6: buffered SDK log

    @Test
    public void sdkLogLineIsBufferedWithDebugOffAndFlushedThroughTheLogFileWriter() {
        LogManager.getInstance().setDebugEnabled(false);
        DebugLogger.i("MeizuLogTest", "line");
        assertTrue(ShadowLog.getLogsForTag("MeizuLogTest").isEmpty());

        File directory = new File(app.getCacheDir(), "mzlog");
        LogManager.getInstance().setLogDirectory(directory.getPath());
        LogManager.getInstance().flush(false);
        // The log file's name is hidden (""), so the writer opens the directory itself and can write no file into it.
        assertTrue(directory.isDirectory());
    }
}
