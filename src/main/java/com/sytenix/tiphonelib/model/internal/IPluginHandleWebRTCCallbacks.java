/*
 * Callback contract for a WebRTC exchange on a plugin handle: the implementer supplies the JSEP,
 * media constraints and trickle flag, and receives success data, connection-state changes and
 * errors.
 */
package com.sytenix.tiphonelib.model.internal;

import org.json.JSONObject;
import org.webrtc.PeerConnection;

public interface IPluginHandleWebRTCCallbacks extends IJanusCallbacks {
    void onSuccess(JSONObject data);
    JSONObject getJsep();
    JanusMediaConstraints getMedia();
    Boolean getTrickle();
    void onConnectionChange(PeerConnection.PeerConnectionState state);
}
