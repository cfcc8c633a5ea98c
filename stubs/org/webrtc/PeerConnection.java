/*
 * Stand-in for the WebRTC engine (io.github.webrtc-sdk:android), whose native engine loads only on
 * Android devices: only the members that the project calls, with the real signatures.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Negotiates with itself: an offer lists the local tracks and the relays of its ICE servers; an
 * answer brings one remote audio track for each audio line and connects. Besides the real members,
 * two hooks for tests: latest() and simulateDisconnect().
 */
public class PeerConnection {
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        private IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "";
            private String password = "";

            private Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(uri, username, password);
            }
        }
    }

    private static PeerConnection latest;

    private final List<IceServer> iceServers;
    private final Observer observer;
    private final List<RtpSender> senders = new ArrayList<>();
    private SessionDescription localDescription;
    private MediaStream remoteStream;
    private PeerConnectionState state = PeerConnectionState.NEW;
    private int iceGeneration;

    PeerConnection(List<IceServer> iceServers, Observer observer) {
        this.iceServers = iceServers;
        this.observer = observer;
        latest = this;
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track, streamIds);
        senders.add(sender);
        return sender;
    }

    public List<RtpSender> getSenders() {
        return senders;
    }

    public PeerConnectionState connectionState() {
        return state;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (iceGeneration == 0 || constraints.isTrue("IceRestart")) {
            iceGeneration++;
        }
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + System.identityHashCode(this) + " " + iceGeneration + " IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        sdp.append("a=ice-ufrag:gen").append(iceGeneration).append("\r\n");
        // Relay candidates go straight into the offer and onIceCandidate is never called, whereas
        // the engine gathers candidates after setLocalDescription and reports each through the
        // observer.
        for (IceServer iceServer : iceServers) {
            // turn:host:port[?transport=udp]
            String[] hostPort = iceServer.uri.replaceFirst("^turns?:|^stun:", "").split("[:?]");
            sdp.append("a=candidate:1 1 udp 1 ").append(hostPort[0]).append(' ').append(hostPort.length > 1 ? hostPort[1] : "3478")
                .append(" typ relay\r\n");
        }
        for (RtpSender sender : senders) {
            if ("audio".equals(sender.track().kind())) {
                sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=sendrecv\r\na=msid:").append(sender.getStreams().get(0)).append(' ').append(sender.track().id()).append("\r\n");
            }
        }
        if (constraints.isTrue("OfferToReceiveVideo")) {
            sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=recvonly\r\n");
        }
        // The observer is called at once on the caller's thread, whereas the engine calls it later
        // on its own signaling thread.
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        // Any description is kept without checking its type, and no signaling change is reported,
        // whereas the engine moves to HAVE_LOCAL_OFFER and calls onSignalingChange.
        localDescription = sdp;
        sdpObserver.onSetSuccess();
    }

    /**
     * Takes an answer to the local offer. A remote track arrives disabled here, so that whatever
     * enables it can be seen.
     */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        // A remote offer fails here, while the engine accepts one in the STABLE state.
        if (localDescription == null || sdp.type != SessionDescription.Type.ANSWER) {
            sdpObserver.onSetFailure("Called in wrong state: expected an answer to a local offer");
            return;
        }
        sdpObserver.onSetSuccess();
        if (remoteStream == null) {
            remoteStream = new MediaStream();
            for (String line : sdp.description.split("\r\n")) {
                if (line.startsWith("m=audio")) {
                    remoteStream.addTrack(new AudioTrack("remote-audio" + remoteStream.audioTracks.size(), false));
                }
            }
            observer.onAddStream(remoteStream);
        }
        // The state jumps to CONNECTED with no CONNECTING step and only onConnectionChange is
        // reported, whereas the engine passes through CONNECTING and also reports ICE and
        // signaling changes.
        setState(PeerConnectionState.CONNECTED);
    }

    private void setState(PeerConnectionState newState) {
        state = newState;
        observer.onConnectionChange(newState);
    }

    /** Test hook: the connection created last. */
    public static PeerConnection latest() {
        return latest;
    }

    /** Test hook: the remote stream that the answer brought, or null. */
    public MediaStream remoteStream() {
        return remoteStream;
    }

    /** Test hook: an open connection loses its network and reports DISCONNECTED. */
    public void simulateDisconnect() {
        if (state == PeerConnectionState.CONNECTED) {
            setState(PeerConnectionState.DISCONNECTED);
        }
    }
}
