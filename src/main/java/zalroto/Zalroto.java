/*
 * Static entry points into the native call SDK: setup, login and logout, agent status, calls and
 * transfers, and the SDP and claim messages that JanusServer sends. Loading the class first
 * readies Seq and the ixnovan package, then runs its own native init. Many methods report back
 * through a TBaseCallback or a registered listener; initSDK and sdkVersion are the only ones that
 * return a value.
 */
package zalroto;

import go.Seq;

import ixnovan.TBaseCallback;
import ixnovan.TIncomingMessageListener;
import ixnovan.TLoginMessageListener;
import ixnovan.TOnEventListener;
import ixnovan.Ixnovan;

public abstract class Zalroto {
    static {
        Seq.touch();
        Ixnovan.touch();
        _init();
    }
    
    private Zalroto() {}

    // touch is called from other bound packages to initialize this package
    public static void touch() {}
    
    private static native void _init();
    
    public static native void call(String to, String displayName, String uuid, String extra);
    
    public static native void changePwd(String oldPassword, String newPassword, TBaseCallback callback);
    
    public static native void confirmVerificationCode(String verification, TBaseCallback callback);
    
    public static native void getAgentSettings(TBaseCallback callback);
    
    public static native void getAgentStatus(TBaseCallback callback);
    
    /**
     * Takes all its options as one string and returns the native result as a boolean.
     */
    public static native boolean initSDK(String tEngineInitOpts);
    
    /**
     * Login options are passed as one string. The callback gets the result, and the listener also
     * receives websocket messages.
     */
    public static native void loginTiPhone(String tLoginOptions, TBaseCallback callback, TLoginMessageListener listener);
    
    public static native void logoutTiPhone(TBaseCallback callback);
    
    public static native void previewOutCall(String phoneNumber, String obClid, TBaseCallback callback);
    
    public static native String sdkVersion();
    
    /**
     * JanusServer passes its isReconnect flag here: false for the first offer, true after a
     * reconnect.
     */
    public static native void sendCallOrUpdateMessage(String sdp, boolean isUpdate);
    
    /**
     * JanusServer calls this just before making a new offer once the websocket has reconnected.
     */
    public static native void sendClaimMessage();
    
    public static native void sendHangupMessage();
    
    public static native void setAgentPause(String message, TBaseCallback callback);
    
    public static native void setAgentUnPause(TBaseCallback callback);
    
    public static native void setIncomingMessageListener(TIncomingMessageListener tIncomingMessageListener);
    
    public static native void setOnEventListener(TOnEventListener tOnEventListener);
    
    public static native void setTelExplicit(boolean isTelExplicit);
    
    public static native void transferCall(String to, TBaseCallback callback);
}
