/*
 * Drives the FlutterWebRTC method channel of a real MainActivity engine and checks the audio state
 * the call audio code leaves behind: opening connections switches to communication mode with
 * transient focus and speaker routing, an output device change reroutes, and only disposing the
 * last open connection brings back normal mode and abandons focus.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import cn.obmevia.flutter.openim.consumer.MainActivity;
import cn.obmevia.flutter.openim.consumer.MainActivityTest.Answer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class CallAudioTest {

  @Test
  public void peerConnectionsStartTheCallAudioRouteItAndTheLastDisposeRestoresIt() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
    AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    ShadowAudioManager shadow = shadowOf(audio);
    AudioDeviceInfo speaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build();
    AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();
    // The speaker is present before any call and is added without notifying device callbacks, so
    // it is only seen when routing first runs.
    shadow.addOutputDevice(speaker, false);

    // Each Answer is read right after send returns, so the test relies on the channel replying
    // synchronously; the create results are kept to be passed back on dispose.
    Answer first = new Answer();
    dart.send("FlutterWebRTC.Method", new MethodCall("createPeerConnection", null), first);
    Answer second = new Answer();
    dart.send("FlutterWebRTC.Method", new MethodCall("createPeerConnection", null), second);
    assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
    assertNotNull(shadow.getLastAudioFocusRequest().audioFocusRequest);
    assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadow.getLastAudioFocusRequest().durationHint);
    assertTrue(audio.isSpeakerphoneOn());

    // A wired headset goes before the speaker; when it is gone the speaker is used again.
    shadow.addOutputDevice(headset, true);
    assertFalse(audio.isSpeakerphoneOn());
    shadow.removeOutputDevice(headset, true);
    assertTrue(audio.isSpeakerphoneOn());

    // The result map of each create call goes back unchanged as that dispose's arguments; with one
    // connection still open the mode stays in communication.
    dart.send("FlutterWebRTC.Method", new MethodCall("peerConnectionDispose", (Map<?, ?>) first.value), new Answer());
    assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
    dart.send("FlutterWebRTC.Method", new MethodCall("peerConnectionDispose", (Map<?, ?>) second.value), new Answer());
    assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    assertFalse(audio.isSpeakerphoneOn());
    assertNotNull(shadow.getLastAbandonedAudioFocusRequest());
  }
}
