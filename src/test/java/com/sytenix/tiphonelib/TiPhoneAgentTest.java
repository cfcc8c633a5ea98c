/*
 * Tests agent-level operations end to end through TiPhone: the init check, login with its reply
 * and push channel, verification codes, logout, pause status, settings and password changes. Each
 * test queues its calls, runs the main looper once with idle(), and then compares the Recorder
 * lines, so results are expected in the order the calls were made.
 */
package com.sytenix.tiphonelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytenix.tiphonelib.common.enums.TLoginType;
import com.sytenix.tiphonelib.model.options.TInitOption;
import com.sytenix.tiphonelib.model.options.TLoginOption;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shadows.ShadowZalroto;

public class TiPhoneAgentTest extends AgentTestBase {

    @Test
    public void initWithoutApiUrlLeavesTheCoreUninitialised() {
        // Reset and re-initialise with an empty URL, overriding the valid init done before the
        // test.
        ShadowZalroto.reset();
        TiPhone.init(RuntimeEnvironment.getApplication(), new TInitOption("", true));
        Recorder callback = new Recorder();
        TiPhone.loginTiPhone(agent(), callback, null);
        idle();

        assertEquals("error " + ShadowZalroto.NOT_INITIALISED + " initSDK has not been given an apiUrl", callback.last());
    }

    @Test
    public void loginSendsTheOptionsAndOpensThePushChannel() throws Exception {
        TLoginOption option = new TLoginOption("e1", "1001", "secret", TLoginType.SIP, null, "", false, Map.of("skill", "sales"));
        Recorder callback = new Recorder();
        Recorder listener = new Recorder();
        TiPhone.loginTiPhone(option, callback, listener);
        // Nothing is delivered until the looper runs, so results are asynchronous even when they
        // are ready at once.
        assertTrue(callback.calls.isEmpty());
        idle();

        JSONObject agent = new JSONObject(callback.last().substring("success ".length()));
        assertEquals("e1", agent.getString("enterpriseId"));
        assertEquals("1001", agent.getString("loginKey"));
        // "sip" is the getName value of TLoginType.SIP.
        assertEquals("sip", agent.getString("loginType"));
        assertFalse(agent.getBoolean("isTelExplicit"));
        assertEquals("sales", agent.getJSONObject("advanceParams").getString("skill"));
        // The reply never echoes the secret, and with bindTel null and showName empty neither of
        // them appears.
        assertFalse(agent.has("bindTel") || agent.has("showName") || agent.has("loginSecret"));
        // The raw STOMP CONNECTED frame reaches the login listener first, followed by a success
        // line.
        assertTrue(listener.calls.get(0).startsWith("websocket CONNECTED\n"));
        assertEquals("success websocket connected for agent 1001", listener.calls.get(1));
        // the CONNECTED frame is no MESSAGE: the app's message listener doesn't get it
        assertTrue(messages.calls.isEmpty());
    }

    @Test
    public void loginErrors() {
        TLoginOption option = agent();
        option.setLoginKey("");
        Recorder callback = new Recorder();
        Recorder listener = new Recorder();
        TiPhone.loginTiPhone(option, callback, listener);
        // A null option adds nothing: each Recorder ends up with only the one error from the empty
        // key.
        TiPhone.loginTiPhone(null, callback, listener);
        idle();

        String error = "error " + ShadowZalroto.BAD_ARGUMENT + " loginKey is missing";
        assertEquals(List.of(error), callback.calls);
        assertEquals(List.of(error), listener.calls);
    }

    @Test
    public void confirmVerificationCode() {
        login();
        Recorder callback = new Recorder();
        TiPhone.confirmVerificationCode("8812", callback);
        TiPhone.confirmVerificationCode("", callback);
        idle();

        // Results keep call order: the valid code succeeds, then the empty code fails with
        // BAD_ARGUMENT.
        assertEquals(List.of("success verification code 8812 confirmed",
            "error " + ShadowZalroto.BAD_ARGUMENT + " the verification code is empty"), callback.calls);
    }

    @Test
    public void logoutEndsTheSession() {
        login();
        Recorder callback = new Recorder();
        TiPhone.logoutTiPhone(callback);
        // Queued after logout, the status request finds no session and fails with NOT_LOGGED_IN.
        TiPhone.getAgentStatus(callback);
        idle();

        assertEquals(List.of("success agent 1001 logged out",
            "error " + ShadowZalroto.NOT_LOGGED_IN + " the agent is not logged in"), callback.calls);
    }

    @Test
    public void pauseAndUnpauseChangeTheStatusAndPushIt() {
        login();
        Recorder callback = new Recorder();
        TiPhone.getAgentStatus(callback);
        TiPhone.setAgentPause("lunch", callback);
        TiPhone.setAgentUnPause(callback);
        idle();

        String idle = "{\"status\":\"idle\"}";
        String paused = "{\"status\":\"paused\",\"description\":\"lunch\"}";
        assertEquals(List.of("success " + idle, "success " + paused, "success " + idle), callback.calls);
        // Only changes are pushed: the first getAgentStatus reply has no matching message, while
        // pause and unpause each push their new status.
        assertEquals(List.of("message " + paused, "message " + idle), messages.calls);
    }

    @Test
    public void agentSettingsFollowSetTelExplicit() throws Exception {
        login();
        // Login used isTelExplicit false, so the settings must show the later true.
        TiPhone.setTelExplicit(true);
        Recorder callback = new Recorder();
        TiPhone.getAgentSettings(callback);
        idle();

        JSONObject settings = new JSONObject(callback.last().substring("success ".length()));
        assertEquals("13800000000", settings.getString("bindTel"));
        assertEquals("Alice", settings.getString("showName"));
        assertTrue(settings.getBoolean("isTelExplicit"));
    }

    @Test
    public void changePwdChecksTheCurrentPassword() {
        login();
        Recorder callback = new Recorder();
        TiPhone.changePwd("wrong", "next", callback);
        TiPhone.changePwd("secret", "next", callback);
        // The second call changed the password to "next", so "secret" is wrong again here.
        TiPhone.changePwd("secret", "again", callback);
        idle();

        String wrong = "error " + ShadowZalroto.WRONG_PASSWORD + " the old password is wrong";
        assertEquals(List.of(wrong, "success password changed", wrong), callback.calls);
    }
}
