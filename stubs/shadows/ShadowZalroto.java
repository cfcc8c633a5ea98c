/*
 * Stand-in for the native core (a Go library, bound by gomobile as zalroto and ixnovan) and for the
 * call-centre platform behind it, neither of which can be had here: a Robolectric shadow of
 * zalroto.Zalroto, named in src/test/resources/robolectric.properties, that keeps the platform's
 * state in memory. It answers on the caller's thread. Besides the core's members, hooks for tests:
 * reset(), signalling, reconnectPushChannel() and event().
 */
package shadows;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import ixnovan.TBaseCallback;
import ixnovan.TIncomingMessageListener;
import ixnovan.TLoginMessageListener;
import ixnovan.TOnEventListener;
import zalroto.Zalroto;

@Implements(value = Zalroto.class, isInAndroidSdk = false)
public class ShadowZalroto {
    public static final int NOT_INITIALISED = 1001;
    public static final int NOT_LOGGED_IN = 1002;
    public static final int BAD_ARGUMENT = 1003;
    public static final int WRONG_PASSWORD = 1004;
    public static final int NO_NETWORK = 1005;
    public static final int NO_CALL = 1006;

    /**
     * What the library signalled for calls, in order: "offer:" or "update:" with the SDP, "claim",
     * "hangup".
     */
    public static final List<String> signalling = new ArrayList<>();

    private static String apiUrl;
    /** The logged-in agent's data (the login options less the secret); null while logged out. */
    private static JSONObject agent;
    private static String secret;
    /** The pause's description; null while the agent is idle. */
    private static String pauseDescription;
    private static TIncomingMessageListener incomingMessageListener;
    private static TOnEventListener onEventListener;
    private static JSONObject currentCall;
    private static boolean claimed;

    @Resetter
    public static void reset() {
        signalling.clear();
        apiUrl = null;
        agent = null;
        secret = null;
        pauseDescription = null;
        incomingMessageListener = null;
        onEventListener = null;
        currentCall = null;
        claimed = false;
    }

    @Implementation
    protected static boolean initSDK(String tEngineInitOpts) {
        String url = parse(tEngineInitOpts).optString("apiUrl");
        if (url.isEmpty()) {
            return false;
        }
        apiUrl = url;
        return true;
    }

    @Implementation
    protected static void loginTiPhone(String tLoginOptions, TBaseCallback callback, TLoginMessageListener listener) {
        JSONObject options = parse(tLoginOptions);
        String error = apiUrl == null ? "initSDK has not been given an apiUrl" : null;
        for (String key : new String[] {"enterpriseId", "loginKey", "loginSecret"}) {
            if (error == null && options.optString(key).isEmpty()) {
                error = key + " is missing";
            }
        }
        if (error != null) {
            int code = apiUrl == null ? NOT_INITIALISED : BAD_ARGUMENT;
            callback.onError(code, error);
            listener.onError(code, error);
            return;
        }
        secret = (String) options.remove("loginSecret");
        agent = options;
        pauseDescription = null;
        callback.onSuccess(agent.toString());
        String connected = "CONNECTED\nversion:1.2\nheart-beat:0,0\n\n\u0000";
        listener.onWebSocketMessage(connected);
        if (incomingMessageListener != null) {
            incomingMessageListener.onMessage(connected);
        }
        listener.onSuccess("websocket connected for agent " + agent.optString("loginKey"));
    }

    @Implementation
    protected static void confirmVerificationCode(String verification, TBaseCallback callback) {
        if (!loggedIn(callback)) {
            return;
        }
        if (verification == null || verification.isEmpty()) {
            callback.onError(BAD_ARGUMENT, "the verification code is empty");
        } else {
            callback.onSuccess("verification code " + verification + " confirmed");
        }
    }

    @Implementation
    protected static void logoutTiPhone(TBaseCallback callback) {
        if (loggedIn(callback)) {
            String loginKey = agent.optString("loginKey");
            agent = null;
            currentCall = null;
            callback.onSuccess("agent " + loginKey + " logged out");
        }
    }

    @Implementation
    protected static void getAgentStatus(TBaseCallback callback) {
        if (loggedIn(callback)) {
            callback.onSuccess(agentStatus());
        }
    }

    @Implementation
    protected static void setAgentPause(String message, TBaseCallback callback) {
        if (loggedIn(callback)) {
            pauseDescription = message == null ? "" : message;
            statusChanged(callback);
        }
    }

    @Implementation
    protected static void setAgentUnPause(TBaseCallback callback) {
        if (loggedIn(callback)) {
            pauseDescription = null;
            statusChanged(callback);
        }
    }

    @Implementation
    protected static void getAgentSettings(TBaseCallback callback) {
        if (loggedIn(callback)) {
            callback.onSuccess(json("bindTel", agent.opt("bindTel"), "showName", agent.opt("showName"),
                "isTelExplicit", agent.optBoolean("isTelExplicit")).toString());
        }
    }

    @Implementation
    protected static void setTelExplicit(boolean isTelExplicit) {
        if (loggedIn(eventErrors())) {
            put(agent, "isTelExplicit", isTelExplicit);
        }
    }

    @Implementation
    protected static void changePwd(String oldPassword, String newPassword, TBaseCallback callback) {
        if (!loggedIn(callback)) {
            return;
        }
        if (!secret.equals(oldPassword)) {
            callback.onError(WRONG_PASSWORD, "the old password is wrong");
        } else if (newPassword == null || newPassword.isEmpty()) {
            callback.onError(BAD_ARGUMENT, "the new password is empty");
        } else {
            secret = newPassword;
            callback.onSuccess("password changed");
        }
    }

    @Implementation
    protected static void setIncomingMessageListener(TIncomingMessageListener tIncomingMessageListener) {
        incomingMessageListener = tIncomingMessageListener;
    }

    @Implementation
    protected static void setOnEventListener(TOnEventListener tOnEventListener) {
        onEventListener = tOnEventListener;
    }

    @Implementation
    protected static void call(String to, String displayName, String uuid, String extra) {
        if (loggedIn(eventErrors())) {
            startCall(to, displayName, uuid, extra, eventErrors());
        }
    }

    @Implementation
    protected static void previewOutCall(String phoneNumber, String obClid, TBaseCallback callback) {
        if (!loggedIn(callback)) {
            return;
        }
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            callback.onError(BAD_ARGUMENT, "the phone number is empty");
            return;
        }
        JSONObject call = startCall(phoneNumber, obClid, UUID.randomUUID().toString(), null, callback);
        if (call != null) {
            callback.onSuccess(call.toString());
        }
    }

    @Implementation
    protected static void transferCall(String to, TBaseCallback callback) {
        if (!loggedIn(callback)) {
            return;
        }
        if (currentCall == null) {
            callback.onError(NO_CALL, "no call in progress to transfer");
        } else if (to == null || to.isEmpty()) {
            callback.onError(BAD_ARGUMENT, "the transfer target is empty");
        } else {
            callback.onSuccess(json("uuid", currentCall.opt("uuid"), "transferTo", to).toString());
        }
    }

    /**
     * Answers the offer with the same media lines: audio accepted, anything else refused.
     */
    @Implementation
    protected static void sendCallOrUpdateMessage(String sdp, boolean isUpdate) {
        if (!inCall()) {
            return;
        }
        if (isUpdate && !claimed) {
            eventErrors().onError(BAD_ARGUMENT, "an update must follow sendClaimMessage");
            return;
        }
        signalling.add((isUpdate ? "update:" : "offer:") + sdp);
        StringBuilder answer = new StringBuilder("v=0\r\no=- 1 " + signalling.size() + " IN IP4 " + host() + "\r\ns=-\r\nt=0 0\r\n");
        for (String line : sdp.split("\r\n")) {
            if (line.startsWith("m=audio")) {
                answer.append(line).append("\r\na=sendrecv\r\n");
            } else if (line.startsWith("m=")) {
                answer.append(line.replaceFirst(" \\d+ ", " 0 ")).append("\r\na=inactive\r\n");
            }
        }
        event("progress", json("type", "answer", "sdp", answer.toString()).toString());
    }

    @Implementation
    protected static void sendClaimMessage() {
        if (inCall()) {
            claimed = true;
            signalling.add("claim");
        }
    }

    @Implementation
    protected static void sendHangupMessage() {
        if (loggedIn(eventErrors())) {
            signalling.add("hangup");
            JSONObject ended = currentCall;
            currentCall = null;
            event("hangup", ended == null ? "{}" : ended.toString());
        }
    }

    /**
     * Test hook: the push channel drops and comes back.
     */
    public static void reconnectPushChannel() {
        event("wssStatus", "wssDisconnected");
        event("wssStatus", "wssReConnectSuccess");
    }

    /**
     * Asks the library whether the network is up, then sets the call up: TURN settings for this
     * agent on the API's host, registration, and the call's data.
     */
    private static JSONObject startCall(String to, String displayName, String uuid, String extra, TBaseCallback errors) {
        if (onEventListener != null && "false".equals(onEventListener.onGetConfig("network"))) {
            errors.onError(NO_NETWORK, "the network is not connected");
            return null;
        }
        currentCall = json("to", to, "displayName", displayName, "uuid", uuid, "extra", extra == null ? null : parse(extra));
        claimed = false;
        String account = agent.optString("enterpriseId") + "_" + agent.optString("loginKey");
        event("configuration", json("turnserver", "turn:" + host() + ":3478", "turnserver_account", account,
            "turnserver_passwd", Integer.toHexString((account + ":" + secret).hashCode())).toString());
        event("registered", json("account", account).toString());
        event("calling", currentCall.toString());
        return currentCall;
    }

    private static boolean loggedIn(TBaseCallback callback) {
        if (apiUrl == null) {
            callback.onError(NOT_INITIALISED, "initSDK has not been given an apiUrl");
        } else if (agent == null) {
            callback.onError(NOT_LOGGED_IN, "the agent is not logged in");
        }
        return agent != null && apiUrl != null;
    }

    private static boolean inCall() {
        if (!loggedIn(eventErrors())) {
            return false;
        }
        if (currentCall == null) {
            eventErrors().onError(NO_CALL, "no call in progress");
        }
        return currentCall != null;
    }

    private static String agentStatus() {
        return json("status", pauseDescription == null ? "idle" : "paused", "description", pauseDescription).toString();
    }

    /**
     * Answers the new status and pushes it as a STOMP MESSAGE frame.
     */
    private static void statusChanged(TBaseCallback callback) {
        String status = agentStatus();
        callback.onSuccess(status);
        if (incomingMessageListener != null) {
            incomingMessageListener.onMessage("MESSAGE\ndestination:/user/queue/agent-status\ncontent-type:application/json\n\n" + status + "\u0000");
        }
    }

    private static String host() {
        String host = Uri.parse(apiUrl).getHost();
        return host == null ? apiUrl : host;
    }

    /**
     * Also a test hook: the core sends an event.
     */
    public static void event(String name, String payload) {
        if (onEventListener != null) {
            onEventListener.onEventChange(name, payload);
        }
    }

    /**
     * Errors of requests that have no callback go to the event listener.
     */
    private static TBaseCallback eventErrors() {
        return new TBaseCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (onEventListener != null) {
                    onEventListener.onError(errorCode, errorMsg);
                }
            }
        };
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Puts the keys and values into the object; a null value leaves its key out.
     */
    private static JSONObject put(JSONObject object, Object... keysAndValues) {
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return object;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject json(Object... keysAndValues) {
        return put(new JSONObject(), keysAndValues);
    }
}
