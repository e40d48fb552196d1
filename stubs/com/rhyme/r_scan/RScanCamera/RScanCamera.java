// Stand-in for the r_scan Flutter plugin's camera scanner (the plugin is not served; a camera device is not rebuilt): keeps the scanner's state so the calls run.
package com.rhyme.r_scan.RScanCamera;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;
import unnamed.EventSink;

public class RScanCamera {
    private final Activity activity;
    private final TextureRegistry.SurfaceTextureEntry textureEntry;
    private final EventSink eventSink;
    private final String cameraName;
    private final String resolutionPreset;
    private boolean opened;
    private boolean scanning;
    private boolean autoScan = true;
    private boolean flashOn;

    public RScanCamera(Activity activity, TextureRegistry.SurfaceTextureEntry textureEntry, EventSink eventSink, String cameraName, String resolutionPreset) {
        this.activity = activity;
        this.textureEntry = textureEntry;
        this.eventSink = eventSink;
        this.cameraName = cameraName;
        this.resolutionPreset = resolutionPreset;
    }

    /** Opens the camera and answers with the texture id the preview draws to. */
    public void x(MethodChannel.Result result) throws CameraAccessException {
        opened = true;
        scanning = true;
        Map<String, Object> reply = new HashMap<>();
        reply.put("textureId", textureEntry.id());
        result.success(reply);
    }

    /** Resumes scanning. */
    public void B() {
        scanning = opened;
    }

    /** Stops scanning, keeping the camera open. */
    public void C() {
        scanning = false;
    }

    /** Sets whether scanning goes on by itself after a result. */
    public void y(boolean enabled) {
        autoScan = enabled;
    }

    /** Turns the flash light on or off. */
    public void u(boolean on) throws CameraAccessException {
        if (!opened) {
            throw new CameraAccessException(CameraAccessException.CAMERA_DISCONNECTED, "camera is not open");
        }
        flashOn = on;
    }

    /** Whether the flash light is on. */
    public Boolean w() {
        return flashOn;
    }

    /** Closes the camera. */
    public void q() {
        opened = false;
        scanning = false;
        flashOn = false;
    }

    /** Closes the camera and releases the preview texture. */
    public void t() {
        q();
        textureEntry.release();
    }
}
