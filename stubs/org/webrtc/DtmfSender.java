/*
 * Stand-in for the WebRTC engine (io.github.webrtc-sdk:android), whose native engine loads only on
 * Android devices: only the members that the project calls, with the real signatures.
 */
package org.webrtc;

/**
 * Keeps the tones it was given, as the engine's queue holds them before they are played.
 */
public class DtmfSender {
    private String tones = "";

    DtmfSender() {
    }

    /**
     * Always succeeds here, whereas the engine returns false for a duration or gap outside its
     * limits.
     */
    public boolean insertDtmf(String tones, int duration, int interToneGap) {
        this.tones = tones;
        return true;
    }

    public String tones() {
        return tones;
    }
}
