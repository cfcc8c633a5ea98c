/*
 * Runs one audio-only WebRTC call on a Janus plugin handle and passes its signalling to the native
 * Zalroto layer. initializeMediaContext must run first: it initializes PeerConnectionFactory and
 * starts the audio manager that the speaker, mute and release methods use. createOffer stores the
 * handle and one callback object. That object sends each local SDP to Zalroto, returns the remote
 * JSEP saved by handleRemoteJsep, and reports peer state. Peer state and websocket status both
 * feed checkReConnect, which makes a new offer on the same handle after a dropped link.
 */
package com.sytenix.tiphonelib.model.internal;

import android.content.Context;

import com.sytenix.tiphonelib.model.audio.AppRTCAudioManager;
import com.sytenix.tiphonelib.utils.TLogUtils;
import com.sytenix.tiphonelib.utils.TMainThreadUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

import zalroto.Zalroto;

public class JanusServer {
    private Context context;
    private JanusPluginHandle mHandle;
    private AppRTCAudioManager audioManager;
    private JSONObject myJsep;
    /**
     * Last status passed to setWssStatus; it stays null until the first call, and while it is null
     * checkReConnect does nothing.
     */
    private String wssStatus;
    /**
     * Latest state from onConnectionChange; it is null until the callbacks built in createOffer
     * first report one.
     */
    private PeerConnection.PeerConnectionState mPeerConnectionState;
    private IPluginHandleWebRTCCallbacks iPluginHandleWebRTCCallbacks;
    /**
     * Sent with each SDP: false for the first offer, true for offers made after a reconnect.
     */
    private boolean isReconnect;

    /**
     * Always returns true if no exception is thrown. It keeps the context for initAudio, so call
     * it before any audio method.
     */
    public boolean initializeMediaContext(Context context) {
        this.context = context;
        // Initialize Android specific stuff
        PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions.builder(context)
            .setEnableInternalTracer(true)
            .createInitializationOptions();
        PeerConnectionFactory.initialize(initializationOptions);
        initAudio();
        return true;
    }

    /**
     * The listener passed to start only logs device changes.
     */
    private void initAudio() {
        audioManager = AppRTCAudioManager.create(context);
        audioManager.start(new AppRTCAudioManager.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice selectedAudioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
                TLogUtils.d("onAudioManagerDevicesChanged: " + selectedAudioDevice + ", " + "selected: " + availableAudioDevices);
            }
        });
        TLogUtils.d("init audio finish");
    }

    /**
     * Clears isReconnect so the first SDP goes out as a new call. The callbacks built here are
     * shared with handleRemoteJsep and checkReConnect. Call this before insertDtmf or
     * handleRemoteJsep, because both use mHandle.
     */
    public void createOffer(JanusPluginHandle handle) {
        this.mHandle = handle;
        this.isReconnect = false;
        this.iPluginHandleWebRTCCallbacks = new IPluginHandleWebRTCCallbacks() {
            @Override
            public void onCallbackError(String errorType, String error) {
                TLogUtils.i("onCallbackError:" + error);
            }

            @Override
            public void onSuccess(JSONObject jsep) {
                TLogUtils.i(jsep.toString());
                try {
                    String sdp = jsep.getString("sdp");
                    // 发送服务
                    Zalroto.sendCallOrUpdateMessage(sdp, isReconnect);
                } catch (JSONException e) {
                    e.printStackTrace();
                    TLogUtils.e(e.toString());
                }
            }

            @Override
            public JSONObject getJsep() {
                // Null until handleRemoteJsep stores a remote JSEP.
                return myJsep;
            }

            @Override
            public JanusMediaConstraints getMedia() {
                JanusMediaConstraints janusMediaConstraints = new JanusMediaConstraints();
                janusMediaConstraints.setRecvVideo(false);
                return janusMediaConstraints;
            }

            @Override
            public Boolean getTrickle() {
                return true;
            }

            @Override
            public void onConnectionChange(PeerConnection.PeerConnectionState state) {
                // Every state change runs the reconnect check again. A DISCONNECTED or FAILED
                // state alone is not enough; the websocket must also report success.
                mPeerConnectionState = state;
                checkReConnect();
            }
        };
        this.mHandle.createOffer(iPluginHandleWebRTCCallbacks);
    }

    public void insertDtmf(String dtmf, int duration, int gap) {
        this.mHandle.insertDtmf(dtmf, duration, gap);
    }

    /**
     * The JSEP is stored first so that getJsep on the shared callbacks returns it when the handle
     * is given them.
     */
    public void handleRemoteJsep(JSONObject jsep) {
        myJsep = jsep;
        mHandle.handleRemoteJsep(iPluginHandleWebRTCCallbacks);
    }

    public void setEnableSpeakerphone(boolean enabled) {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(enabled);
        }
    }

    public void setMicrophoneMute(boolean muted) {
        if (audioManager != null) {
            audioManager.setMicrophoneMute(muted);
        }
    }

    public boolean isSpeakerphoneEnabled() {
        if (audioManager != null) {
            return audioManager.isSpeakerphoneOn();
        } else {
            return false;
        }
    }

    /**
     * Teardown is posted to the main thread, so it runs later. Speaker and mute calls made before
     * it runs still reach the manager; after it runs they do nothing and isSpeakerphoneEnabled
     * returns false.
     */
    public void release() {
        TMainThreadUtil.runMainThread(new Runnable() {
            @Override
            public void run() {
                if (audioManager != null) {
                    audioManager.stop();
                    audioManager = null;
                }
            }
        });
    }

    /**
     * Only releases local audio; no hangup message is sent from here.
     */
    public void hangup() {
        this.release();
    }

    public void setWssStatus(String status) {
        this.wssStatus = status;
        checkReConnect();
    }

    /**
     * Makes a new offer only when a peer state is known, that state is DISCONNECTED or FAILED, and
     * the websocket status is exactly wssReConnectSuccess. Example: status wssReConnectSuccess
     * with state CONNECTED does nothing. A later FAILED then sends the claim message and sets
     * isReconnect, so the next SDP goes as an update. It then calls createOffer again with the
     * same callbacks.
     */
    private void checkReConnect() {
        TLogUtils.i("开始检测：" + mPeerConnectionState + "-----" + wssStatus);
        if (null == mPeerConnectionState) return;
        boolean flag = wssStatus != null &
            (mPeerConnectionState.equals(PeerConnection.PeerConnectionState.DISCONNECTED) ||
                mPeerConnectionState.equals(PeerConnection.PeerConnectionState.FAILED));
        if (flag && wssStatus.equals("wssReConnectSuccess")) {
            Zalroto.sendClaimMessage();
            isReconnect = true;
            mHandle.setReConnect(true);
            mHandle.createOffer(iPluginHandleWebRTCCallbacks);
        }
    }

    /**
     * Builds a new formatter on each call and uses the default time zone, with second precision.
     */
    public String getCurrentTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }

    /**
     * Each character is drawn at random from the 62 digits and letters using java.util.Random. A
     * length of 0 gives an empty string; a null length throws when unboxed.
     */
    private class RandomString {
        final String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        final Random rnd = new Random();

        // length是生成字符串的长度
        public String randomString(Integer length) {
            StringBuilder sb = new StringBuilder(length);
            for (int i = 0; i < length; i++)
                sb.append(str.charAt(rnd.nextInt(str.length())));
            return sb.toString();
        }
    }
}
