// Stand-in for the r_scan Flutter plugin's camera scanner (the plugin is not served; a camera device is not rebuilt): keeps the open camera's flash state, sizes the preview from the camera's camcorder profiles, and releases the preview texture; with no camera there is no scan to pause, resume or repeat.
package com.rhyme.r_scan.RScanCamera;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;
import android.media.CamcorderProfile;
import android.util.Size;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;
import unnamed.EventSink;

public class RScanCamera {
    public final TextureRegistry.SurfaceTextureEntry textureEntry;
    public final EventSink eventSink;
    private final String cameraName;
    private final String resolutionPreset;
    private boolean opened;
    private boolean flashOn;

    public RScanCamera(Activity activity, TextureRegistry.SurfaceTextureEntry textureEntry, EventSink eventSink, String cameraName, String resolutionPreset) {
        this.textureEntry = textureEntry;
        this.eventSink = eventSink;
        this.cameraName = cameraName;
        this.resolutionPreset = resolutionPreset;
    }

    private static final String[] PREVIEW_PRESETS = {"low", "medium", "high"};
    private static final int[] PREVIEW_QUALITIES = {
            CamcorderProfile.QUALITY_QVGA, CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_720P};

    /** Opens the camera and answers with the texture id the preview draws to and the preview size. */
    public void x(MethodChannel.Result result) throws CameraAccessException {
        Size previewSize = previewSize();
        opened = true;
        Map<String, Object> reply = new HashMap<>();
        reply.put("textureId", textureEntry.id());
        reply.put("previewWidth", previewSize.getWidth());
        reply.put("previewHeight", previewSize.getHeight());
        result.success(reply);
    }

    /** The preset's camcorder profile size, the preset at most "high", falling to the next lower one the camera has. */
    private Size previewSize() {
        int cameraId = Integer.parseInt(cameraName);
        int preset = Arrays.asList(PREVIEW_PRESETS).indexOf(resolutionPreset);
        for (int i = preset < 0 ? PREVIEW_QUALITIES.length - 1 : preset; i >= 0; i--) {
            if (CamcorderProfile.hasProfile(cameraId, PREVIEW_QUALITIES[i])) {
                return profileSize(CamcorderProfile.get(cameraId, PREVIEW_QUALITIES[i]));
            }
        }
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_LOW)) {
            return profileSize(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW));
        }
        throw new IllegalArgumentException("No capture session available for current capture session.");
    }

    private static Size profileSize(CamcorderProfile profile) {
        return new Size(profile.videoFrameWidth, profile.videoFrameHeight);
    }

    /** Resumes scanning. */
    public void B() {
    }

    /** Stops scanning, keeping the camera open. */
    public void C() {
    }

    /** Sets whether scanning goes on by itself after a result. */
    public void y(boolean enabled) {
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
        flashOn = false;
    }

    /** Closes the camera and releases the preview texture. */
    public void t() {
        q();
        textureEntry.release();
    }
}
