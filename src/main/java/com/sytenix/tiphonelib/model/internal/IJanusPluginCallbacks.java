/*
 * Callback contract for a plugin attachment. It adds notifications for local and remote media
 * streams, data opening, incoming data, cleanup and detach to the error hook, and it supplies a
 * list of PeerConnection ICE servers.
 */
package com.sytenix.tiphonelib.model.internal;

import java.util.List;

import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

public interface IJanusPluginCallbacks extends IJanusCallbacks {
    void onLocalStream(MediaStream mediaStream);
    void onRemoteStream(MediaStream mediaStream);
    void onDataOpen(Object data);
    void onData(Object data);
    void onCleanup();
    void onDetached();
    List<PeerConnection.IceServer> getIceServers();
}
