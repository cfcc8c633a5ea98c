/*
 * Stand-in for the WebRTC engine (io.github.webrtc-sdk:android), whose native engine loads only on
 * Android devices: only the members that the project calls, with the real signatures.
 */
package org.webrtc;

public class MediaStreamTrack {
    private final String id;
    private final String kind;
    private boolean enabled;

    MediaStreamTrack(String id, String kind, boolean enabled) {
        this.id = id;
        this.kind = kind;
        this.enabled = enabled;
    }

    public String id() {
        return id;
    }

    public String kind() {
        return kind;
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }
}
