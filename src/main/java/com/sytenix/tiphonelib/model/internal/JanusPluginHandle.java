/*
 * Negotiates one call's media over a single PeerConnection that is built lazily on the first
 * createOffer, with one local audio track whose sender also carries DTMF. createOffer creates an
 * offer, sets it as the local description, and only then hands it to the caller's callbacks as a
 * JSON jsep with type and sdp; the answer comes back later through handleRemoteJsep. The callbacks
 * of the latest createOffer also receive connection state changes, and every SDP failure goes to
 * onCallbackError. Remote and local streams are reported to the handle's own callbacks.
 */
package com.sytenix.tiphonelib.model.internal;

import android.content.Context;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * The WebRTC side of one call: one peer connection with a local audio track, whose offers go out
 * through the callbacks given to createOffer and whose answers come back through handleRemoteJsep.
 */
public class JanusPluginHandle {
    private static final String STREAM_ID = "janus-stream";

    private final IJanusPluginCallbacks callbacks;
    /**
     * Null until the first createOffer; later offers, ICE restarts included, reuse this
     * connection.
     */
    private PeerConnection peerConnection;
    /**
     * Set together with the connection; insertDtmf does nothing while it is null.
     */
    private RtpSender audioSender;
    /**
     * The callbacks of the latest createOffer; connection state changes go to them.
     */
    private IPluginHandleWebRTCCallbacks webRTCCallbacks;
    private boolean reConnect;

    public JanusPluginHandle(IJanusPluginCallbacks callbacks, Context context) {
        this.callbacks = callbacks;
    }

    /**
     * With reconnect set, the next offer restarts ICE on the same connection.
     */
    public void setReConnect(boolean reConnect) {
        this.reConnect = reConnect;
    }

    public void createOffer(final IPluginHandleWebRTCCallbacks webRTCCallbacks) {
        this.webRTCCallbacks = webRTCCallbacks;
        // Only the first offer builds the connection and adds the audio track; a reconnect keeps
        // the same connection and its streams.
        if (peerConnection == null) {
            createPeerConnection();
        }
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", String.valueOf(webRTCCallbacks.getMedia().getRecvVideo())));
        if (reConnect) {
            // Asks for new ICE credentials so the offer can bring a dropped connection back; the
            // flag stays set until setReConnect(false) is called.
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("IceRestart", "true"));
        }
        peerConnection.createOffer(new SdpCallbacks(webRTCCallbacks) {
            @Override
            public void onCreateSuccess(final SessionDescription sessionDescription) {
                // The jsep is passed on only after the local description is set, so a failure to
                // set it reaches onCallbackError instead of onSuccess.
                peerConnection.setLocalDescription(new SdpCallbacks(webRTCCallbacks) {
                    @Override
                    public void onSetSuccess() {
                        try {
                            JSONObject jsep = new JSONObject();
                            // canonicalForm gives the lowercase type, e.g. "offer".
                            jsep.put("type", sessionDescription.type.canonicalForm());
                            jsep.put("sdp", sessionDescription.description);
                            webRTCCallbacks.onSuccess(jsep);
                        } catch (JSONException e) {
                            webRTCCallbacks.onCallbackError(ErrorType.JANUS_SERVER_PLUGIN_HANDLE, e.toString());
                        }
                    }
                }, sessionDescription);
            }
        }, constraints);
    }

    /**
     * Applies the remote description that webRTCCallbacks.getJsep() holds.
     */
    public void handleRemoteJsep(IPluginHandleWebRTCCallbacks webRTCCallbacks) {
        // A missing type or sdp key, an unknown type, or a call before any createOffer (when the
        // connection is still null) throws here and is reported to onCallbackError rather than
        // thrown to the caller.
        try {
            JSONObject jsep = webRTCCallbacks.getJsep();
            SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.fromCanonicalForm(jsep.getString("type")), jsep.getString("sdp"));
            peerConnection.setRemoteDescription(new SdpCallbacks(webRTCCallbacks), sessionDescription);
        } catch (Exception e) {
            webRTCCallbacks.onCallbackError(ErrorType.JANUS_SERVER_PLUGIN_HANDLE, e.toString());
        }
    }

    public void insertDtmf(String tones, int duration, int gap) {
        // Before the first offer there is no sender, so tones are dropped silently; tones,
        // duration and gap go to WebRTC's DtmfSender unchanged.
        if (audioSender != null) {
            audioSender.dtmf().insertDtmf(tones, duration, gap);
        }
    }

    private void createPeerConnection() {
        PeerConnectionFactory peerConnectionFactory = PeerConnectionFactory.builder().createPeerConnectionFactory();
        // ICE servers come from the handle's callbacks and are read once, when the connection is
        // built.
        peerConnection = peerConnectionFactory.createPeerConnection(callbacks.getIceServers(), new PeerConnection.Observer() {
            @Override
            public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            }

            @Override
            public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
                // State changes go to whichever callbacks the most recent createOffer stored, so
                // after a reconnect offer the new callbacks hear them.
                if (webRTCCallbacks != null) {
                    webRTCCallbacks.onConnectionChange(newState);
                }
            }

            @Override
            public void onIceConnectionReceivingChange(boolean receiving) {
            }

            @Override
            public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            }

            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
            }

            @Override
            public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
            }

            @Override
            public void onAddStream(MediaStream mediaStream) {
                // Remote media is passed on as a whole stream, not track by track.
                callbacks.onRemoteStream(mediaStream);
            }

            @Override
            public void onRemoveStream(MediaStream mediaStream) {
            }

            @Override
            public void onDataChannel(DataChannel dataChannel) {
            }

            @Override
            public void onRenegotiationNeeded() {
            }
        });
        AudioTrack audioTrack = peerConnectionFactory.createAudioTrack("janus-audio", peerConnectionFactory.createAudioSource(new MediaConstraints()));
        MediaStream localStream = peerConnectionFactory.createLocalMediaStream(STREAM_ID);
        localStream.addTrack(audioTrack);
        // The sender returned here is kept for DTMF; it is the connection's only sender, because
        // no other track is added.
        audioSender = peerConnection.addTrack(audioTrack, Collections.singletonList(STREAM_ID));
        // The local stream is reported only once, when the connection is first built.
        callbacks.onLocalStream(localStream);
    }

    /**
     * Reports every failure of an SDP step to onCallbackError; subclasses take the successes.
     */
    private static class SdpCallbacks implements SdpObserver {
        private final IPluginHandleWebRTCCallbacks webRTCCallbacks;

        SdpCallbacks(IPluginHandleWebRTCCallbacks webRTCCallbacks) {
            this.webRTCCallbacks = webRTCCallbacks;
        }

        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
            // Create and set failures are both reported with WebRTC's raw error text.
            webRTCCallbacks.onCallbackError(ErrorType.JANUS_SERVER_PLUGIN_HANDLE, error);
        }

        @Override
        public void onSetFailure(String error) {
            webRTCCallbacks.onCallbackError(ErrorType.JANUS_SERVER_PLUGIN_HANDLE, error);
        }
    }
}
