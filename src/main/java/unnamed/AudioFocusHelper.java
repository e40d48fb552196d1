/*
 * Holds the audio routing and focus settings for a voice session and applies them to an
 * AudioManager. saveState records the current mode, microphone mute and speakerphone state so that
 * resetState can put them back after requestFocus has changed the mode and taken focus. The
 * setters only take effect if they are called before requestFocus. The SDK level from
 * BuildVersionProvider picks between the AudioFocusRequest API (Android O and later) and the older
 * stream-type request, and the same check in resetState picks the matching way to give focus up.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

public final class AudioFocusHelper {
    public final AudioManager audioManager;
    public final Context context;
    public int audioMode;

    public int focusGain;
    public int focusContentType;
    public int focusUsage;
    public final AudioFocusRequestFactory focusRequestBuilder;
    public AudioFocusRequest focusRequest;
    public final AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * Stores every collaborator once it passes its null check. The defaults describe transient
     * focus for speech in a voice-communication usage, with MODE_IN_COMMUNICATION as the mode.
     */
    public AudioFocusHelper(Context context, EventLogger eventLogger, AudioManager audioManager, BuildVersionProvider buildVersionProvider, AudioFocusRequestFactory focusRequestBuilder, AudioManager.OnAudioFocusChangeListener focusListener) {
        Preconditions.checkNotNull(context, StringDecoder.decode("").intern()); // 确保不为空
        Preconditions.checkNotNull(eventLogger, StringDecoder.decode("").intern()); // 确保不为空
        Preconditions.checkNotNull(audioManager, StringDecoder.decode("").intern()); // 确保不为空
        Preconditions.checkNotNull(buildVersionProvider, StringDecoder.decode("").intern()); // 确保不为空
        Preconditions.checkNotNull(focusRequestBuilder, StringDecoder.decode("").intern()); // 确保不为空
        Preconditions.checkNotNull(focusListener, StringDecoder.decode("").intern()); // 确保不为空

        this.context = context;
        this.eventLogger = eventLogger;
        this.audioManager = audioManager;
        this.buildVersionProvider = buildVersionProvider;
        this.focusRequestBuilder = focusRequestBuilder;
        this.focusListener = focusListener;

        // This mode is applied only at the end of requestFocus, not here.
        this.audioMode = AudioManager.MODE_IN_COMMUNICATION;

        // Gain, content type and usage feed createAudioFocusRequest on O and later; only the gain
        // is also passed to the older requestAudioFocus call.
        this.focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
        this.focusContentType = AudioAttributes.CONTENT_TYPE_SPEECH;
        this.focusUsage = AudioAttributes.USAGE_VOICE_COMMUNICATION;
    }

    // Substitutes default collaborators for the arguments flagged in defaultsMask.
    public AudioFocusHelper(Context context, EventLogger eventLogger, AudioManager audioManager, BuildVersionProvider buildVersionProvider, AudioFocusRequestFactory focusRequestBuilder, AudioManager.OnAudioFocusChangeListener focusListener, int defaultsMask, DefaultArgsMarker marker) {
        // Bit 8 swaps in a new BuildVersionProvider and bit 0x10 swaps in a new
        // AudioFocusRequestFactory. A mask of 0x18 replaces both, and a mask of 8 keeps the
        // caller's factory.
        this(context, eventLogger, audioManager, (defaultsMask & 8) != 0 ? new BuildVersionProvider() : buildVersionProvider, (defaultsMask & 0x10) != 0 ? new AudioFocusRequestFactory() : focusRequestBuilder, focusListener);
    }

    public final BuildVersionProvider buildVersionProvider;

    public boolean savedMicrophoneMute;
    public boolean savedSpeakerphoneOn;
    public int savedMode;
    /**
     * Defaults to 0 and is read only on the pre-O request path.
     */
    public int focusStreamType;
    public final EventLogger eventLogger;

    /**
     * Must run before requestFocus changes the mode. If it never runs, resetState restores Java
     * defaults: mode 0, not muted, speaker off.
     */
    public final void saveState() {
        this.savedMode = this.audioManager.getMode();
        this.savedMicrophoneMute = this.audioManager.isMicrophoneMute();
        this.savedSpeakerphoneOn = this.audioManager.isSpeakerphoneOn();
    }

    public final void setBluetoothScoEnabled(boolean enable) {
        if (enable) {
            audioManager.startBluetoothSco();
        } else {
            audioManager.stopBluetoothSco();
        }
    }

    public final void setSpeakerphoneOn(boolean enable) {
        audioManager.setSpeakerphoneOn(enable);
    }

    public final void setMicrophoneMute(boolean enable) {
        this.audioManager.setMicrophoneMute(enable);
    }

    /**
     * 恢复状态
     */
    @SuppressLint("NewApi")
    public final void resetState() {
        audioManager.setMode(savedMode);

        setMicrophoneMute(savedMicrophoneMute);
        setSpeakerphoneOn(savedSpeakerphoneOn);

        // Abandons the request kept by requestFocus, then clears it. A second resetState therefore
        // skips the abandon call.
        if (buildVersionProvider.getSdkInt() >= Build.VERSION_CODES.O) {
            if (this.focusRequest != null) {
                this.audioManager.abandonAudioFocusRequest(this.focusRequest);
            }
            this.focusRequest = null;
        } else {
            // Pre-O focus is keyed by the listener, so this is the same focusListener that was
            // passed to requestAudioFocus.
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    public final int getAudioMode() {
        return audioMode;
    }

    public final void setAudioMode(int audioMode) {
        this.audioMode = audioMode;
    }

    public final void setFocusStreamType(int streamType){
        this.focusStreamType = streamType;
    }

    public final void setFocusGain(int focusGain) {
        this.focusGain = focusGain;
    }

    public final void setFocusUsage(int focusUsage){
        this.focusUsage = focusUsage;
    }

    public final void setFocusContentType(int focusContentType){
        this.focusContentType = focusContentType;
    }

    /**
     * Asks the package manager for a feature named by a decoded string. It logs only when the
     * feature is present and returns whether it is.
     */
    public final boolean checkSystemFeature() {
        boolean hasSystemFeature = context.getPackageManager().hasSystemFeature(StringDecoder.decode("").intern());
        if(hasSystemFeature){
            eventLogger.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public final void requestFocus() {
        if (buildVersionProvider.getSdkInt() >= Build.VERSION_CODES.O) {
            // The request is kept for resetState. If the factory returns null, no focus is
            // requested, but the mode below is still set.
            this.focusRequest = focusRequestBuilder.createAudioFocusRequest(focusListener, focusGain, focusUsage, focusContentType);
            if (this.focusRequest != null) {
                this.audioManager.requestAudioFocus(this.focusRequest);
            }
        } else {
            // The grant result is not checked on either path, so the mode is set whether or not
            // focus was granted.
            audioManager.requestAudioFocus(focusListener, focusStreamType, focusGain);
        }
        audioManager.setMode(audioMode);
    }
}
