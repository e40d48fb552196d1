package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import android.os.Bundle;

import cn.obmevia.flutter.openim.consumer.MainActivity;
import cn.obmevia.flutter.openim.consumer.MainActivityTest;

import com.igexin.assist.control.meizu.FlymeMessageReceiver;
import com.igexin.assist.control.meizu.FlymePushManager;
import com.igexin.sdk.PushService;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

import io.flutter.plugin.common.MethodCall;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.logging.DeviceIdentifier;
import com.meizu.cloud.pushsdk.logging.LogManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MeizuPushTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LogManager.getInstance().setDebugEnabled(true);
        ShadowLog.stream = System.out;
    }

    private List<String> passedOn() {
        List<String> kinds = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.hasExtra("kind")) {
                kinds.add(intent.getStringExtra("kind"));
            }
        }
        return kinds;
    }

    // Runs the main looper until the app has been passed a callback of this kind (the SDK's tasks run on its executor).
    private Intent awaitPassedOn(String kind) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (kind.equals(intent.getStringExtra("kind"))) {
                    return intent;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("not passed on: " + kind + " (passed on " + passedOn() + ")" + shadowOf(app).getBroadcastIntents());
    }

    // The device's id: DeviceIdentifier reads it through a service whose name is hidden, so the test plays the device.
    private static void setDeviceId(String id) throws Exception {
        Field field = DeviceIdentifier.class.getDeclaredField("deviceId");
        field.setAccessible(true);
        field.set(null, id);
    }

    private void startAppOnMeizu() throws Exception {
        ShadowBuild.setManufacturer("Meizu");
        Bundle metaData = new Bundle();
        metaData.putString(FlymePushManager.META_APP_ID, "110001");
        metaData.putString(FlymePushManager.META_APP_KEY, "app-key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        setDeviceId("860001");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.Answer answer = new MainActivityTest.Answer();
        activity.getFlutterEngine().getDartExecutor().send("getuiflut", new MethodCall("initGetuiPush", null), answer);
        Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create();
        LogManager.getInstance().setDebugEnabled(true);
    }

    @Test
    public void pushStartOnMeizuEndsInTheRegisterStatusOfTheRequest() throws Exception {
        startAppOnMeizu();

        // The push server is not rebuilt: its address is hidden, so the request fails and its error comes back.
        RegisterStatus status = (RegisterStatus) awaitPassedOn("meizu_register").getSerializableExtra("status");
        assertEquals("-1", status.getCode());
        assertNotNull(status.getMessage());
    }
}
