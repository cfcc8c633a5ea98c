/*
 * Stand-in for the WebRTC engine (io.github.webrtc-sdk:android), whose native engine loads only on
 * Android devices: only the members that the project calls, with the real signatures.
 */
package org.webrtc;

public class IceCandidate {
    IceCandidate() {
    }
}
