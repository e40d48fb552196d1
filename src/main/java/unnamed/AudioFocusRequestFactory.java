/*
 * Builds an AudioFocusRequest from a change listener and a focus duration hint, with the audio
 * usage and content type wrapped into AudioAttributes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import apkmanager.stringen.v1.StringDecoder;

public final class AudioFocusRequestFactory {
    /**
     * AudioFocusRequest exists only from API level 26, so callers must check the SDK version
     * before calling.
     */
    @SuppressLint("NewApi")
    public final AudioFocusRequest createAudioFocusRequest(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener, int audioFocusDurationHint, int audioAttributesUsage, int audioAttributesType) {
        Preconditions.checkNotNullParameter(onAudioFocusChangeListener, StringDecoder._se_v1("").intern());
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(audioAttributesUsage).setContentType(audioAttributesType).build();
        // Accepting delayed gain lets requestAudioFocus answer AUDIOFOCUS_REQUEST_DELAYED and
        // deliver the gain later through the listener, which is why the builder requires one.
        AudioFocusRequest audioFocusReq = new AudioFocusRequest.Builder(audioFocusDurationHint).setAudioAttributes(audioAttributes).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(onAudioFocusChangeListener).build();
        Preconditions.checkNotNullExpressionValue(audioFocusReq, StringDecoder._se_v1("").intern());
        return audioFocusReq;
    }
}
