/*
 * Implements the plugin callbacks with mostly empty handlers and keeps the TURN server settings
 * given at construction. getIceServers turns those settings into a single-entry ICE server list,
 * onRemoteStream enables the first remote audio track, and onDetached writes an error-level log
 * message.
 */
package com.sytenix.tiphonelib.model.internal;

import com.sytenix.tiphonelib.utils.TLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

public class JanusPluginCallbacks implements IJanusPluginCallbacks {
    private String turnserver;
    private String turnserver_account;
    private String turnserver_passwd;

    public JanusPluginCallbacks(String turnserver, String turnserver_account, String turnserver_passwd) {
        this.turnserver = turnserver;
        this.turnserver_account = turnserver_account;
        this.turnserver_passwd = turnserver_passwd;
    }

    private boolean isProgressEventArrived = false;
    private boolean isHangupEventArrived = false;

    public boolean isHangup() {
        return isHangupEventArrived;
    }

    @Override
    public void onCallbackError(String errorType, String error) {

    }

    @Override
    public void onLocalStream(MediaStream stream) {
    }

    @Override
    public void onRemoteStream(MediaStream stream) {
        // Assumes the remote stream has at least one audio track; with none, get(0) throws
        // IndexOutOfBoundsException.
        stream.audioTracks.get(0).setEnabled(true);
    }

    @Override
    public void onDataOpen(Object data) {
    }

    @Override
    public void onData(Object data) {
    }

    @Override
    public void onCleanup() {
    }

    @Override
    public void onDetached() {
        TLogUtils.e("onDetached");
    }

    @Override
    public List<PeerConnection.IceServer> getIceServers() {
        // A new list is built on every call, holding exactly one server made from the
        // constructor's URL, account and password.
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        iceServers.add(PeerConnection.IceServer.builder(turnserver).setUsername(turnserver_account).setPassword(turnserver_passwd).createIceServer());
        return iceServers;
    }
}
