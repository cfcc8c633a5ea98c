/*
 * Stand-in for the WebRTC engine (io.github.webrtc-sdk:android), whose native engine loads only on
 * Android devices: only the members that the project calls, with the real signatures.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();

    MediaStream() {
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }
}
