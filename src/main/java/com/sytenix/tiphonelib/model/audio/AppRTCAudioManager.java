/*
 * Saves Android's audio mode, speakerphone and microphone mute on the first start, then switches
 * to communication mode with the microphone unmuted and routes output to the best device present.
 * stop puts the saved values back only when the last started instance stops, using a static
 * counter shared by all instances. The chosen device and the set of devices found are reported
 * once through AudioManagerEvents. Each instance counts once, however many times start or stop is
 * called on it.
 */
package com.sytenix.tiphonelib.model.audio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Puts Android's audio in communication mode for a call, picks the output device, and puts back
 * what it changed when the call ends.
 */
public class AppRTCAudioManager {

    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final Context context;
    private final AudioManager audioManager;
    /**
     * Makes start and stop idempotent per instance, so a repeated call never moves the shared
     * counter twice.
     */
    private boolean started;
    // Android's audio state is shared, so it is saved by the first session to start and put back
    // by the last to stop, even where a new session starts before the old one has stopped.
    private static int startedCount;
    private static int savedAudioMode;
    private static boolean savedIsSpeakerPhoneOn;
    private static boolean savedIsMicrophoneMute;

    private AppRTCAudioManager(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    /**
     * Chooses a wired headset if one is plugged in, else the earpiece, else the speaker.
     */
    public void start(AudioManagerEvents audioManagerEvents) {
        if (started) {
            return;
        }
        started = true;
        // Only the instance that takes the count from 0 to 1 saves the state; a second overlapping
        // start sees 1 and keeps the first save.
        if (startedCount++ == 0) {
            savedAudioMode = audioManager.getMode();
            savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
            savedIsMicrophoneMute = audioManager.isMicrophoneMute();
        }
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);

        Set<AudioDevice> availableAudioDevices = new HashSet<>();
        availableAudioDevices.add(AudioDevice.SPEAKER_PHONE);
        if (audioManager.isWiredHeadsetOn()) {
            availableAudioDevices.add(AudioDevice.WIRED_HEADSET);
        }
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            availableAudioDevices.add(AudioDevice.EARPIECE);
        }
        // A headset beats the earpiece, which beats the speaker; with no telephony feature and no
        // headset the set holds only SPEAKER_PHONE, so the speaker is chosen.
        AudioDevice selectedAudioDevice = availableAudioDevices.contains(AudioDevice.WIRED_HEADSET) ? AudioDevice.WIRED_HEADSET
            : availableAudioDevices.contains(AudioDevice.EARPIECE) ? AudioDevice.EARPIECE : AudioDevice.SPEAKER_PHONE;
        setSpeakerphoneOn(selectedAudioDevice == AudioDevice.SPEAKER_PHONE);
        if (audioManagerEvents != null) {
            audioManagerEvents.onAudioDeviceChanged(selectedAudioDevice, availableAudioDevices);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        // With two instances started, the first stop drops the count from 2 to 1 and returns,
        // leaving the call's audio in place.
        if (--startedCount > 0) {
            return;
        }
        setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        setMicrophoneMute(savedIsMicrophoneMute);
        audioManager.setMode(savedAudioMode);
    }

    public void setSpeakerphoneOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);
    }

    public void setMicrophoneMute(boolean on) {
        audioManager.setMicrophoneMute(on);
    }

    public boolean isSpeakerphoneOn() {
        return audioManager.isSpeakerphoneOn();
    }
}
