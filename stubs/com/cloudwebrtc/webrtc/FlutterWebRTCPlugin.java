// Stand-in for the third-party Flutter plugin FlutterWebRTCPlugin (not served by any registry here; WebRTC
// itself is not rebuilt): its method channel with the screen-share call, run once the app's screen-capture
// service is up, and the call audio session that the first peer connection starts and the last one stops.
package com.cloudwebrtc.webrtc;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import cn.obmevia.flutter.openim.consumer.ScreenCaptureService;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import unnamed.AudioDeviceMonitor;
import unnamed.AudioDeviceType;
import unnamed.AudioFocusHelper;
import unnamed.AudioFocusRequestFactory;
import unnamed.BuildVersionProvider;
import unnamed.Callback;
import unnamed.ClassOrderComparator;
import unnamed.EventLogger;

public class FlutterWebRTCPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
  private Context context;
  private Activity activity;
  private MethodChannel channel;
  private final Set<String> peerConnections = new HashSet<>();
  private final List<AudioDeviceType> devices = new ArrayList<>();
  private final ClassOrderComparator devicePreference = new ClassOrderComparator(Arrays.asList(
      AudioDeviceType.Bluetooth.class, AudioDeviceType.WiredHeadset.class,
      AudioDeviceType.Earpiece.class, AudioDeviceType.Speaker.class));
  private AudioManager audioManager;
  private AudioFocusHelper audioFocus;
  private AudioDeviceMonitor audioDevices;
  private boolean bluetoothSco;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    context = binding.getApplicationContext();
    channel = new MethodChannel(binding.getBinaryMessenger(), "FlutterWebRTC.Method");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
    channel = null;
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    activity = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
    activity = null;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      case "getDisplayMedia":
        // This stub answers null once the projection is ready, with no stream. flutter_webrtc
        // answers with a map that describes the captured media stream.
        ScreenCaptureService.runWhenProjectionReady(activity, () -> result.success(null));
        break;
      case "createPeerConnection": {
        // This stub only mints a random id and builds no native peer connection. flutter_webrtc
        // creates a WebRTC peer connection from the configuration passed with the call.
        String id = UUID.randomUUID().toString();
        if (peerConnections.isEmpty()) startAudioSession();
        peerConnections.add(id);
        result.success(Collections.singletonMap("peerConnectionId", id));
        break;
      }
      case "peerConnectionDispose":
        if (peerConnections.remove(call.<String>argument("peerConnectionId")) && peerConnections.isEmpty()) {
          stopAudioSession();
        }
        result.success(null);
        break;
      default:
        result.notImplemented();
    }
  }

  private void startAudioSession() {
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    audioFocus = new AudioFocusHelper(context, new EventLogger(), audioManager, new BuildVersionProvider(),
        new AudioFocusRequestFactory(), focusChange -> {});
    audioDevices = new AudioDeviceMonitor(audioManager, new Handler(Looper.getMainLooper()));
    audioFocus.saveState();
    audioFocus.requestFocus();
    audioDevices.registerListener(new Callback() {
      @Override
      public void onDeviceAdded(AudioDeviceType type) {
        devices.add(type);
        selectDevice();
      }

      @Override
      public void onDeviceRemoved(AudioDeviceType type) {
        devices.removeIf(type::equals);
        selectDevice();
      }
    });
  }

  /** Routes the call to the most preferred device present. */
  private void selectDevice() {
    devices.sort(devicePreference);
    AudioDeviceType selected = devices.isEmpty() ? null : devices.get(0);
    if (bluetoothSco != selected instanceof AudioDeviceType.Bluetooth) {
      bluetoothSco = !bluetoothSco;
      audioFocus.setBluetoothScoEnabled(bluetoothSco);
    }
    audioFocus.setSpeakerphoneOn(selected instanceof AudioDeviceType.Speaker);
  }

  private void stopAudioSession() {
    audioManager.unregisterAudioDeviceCallback(audioDevices);
    devices.clear();
    if (bluetoothSco) {
      bluetoothSco = false;
      audioFocus.setBluetoothScoEnabled(false);
    }
    audioFocus.resetState();
  }
}
