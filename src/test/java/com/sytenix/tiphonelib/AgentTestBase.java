/*
 * Base for the agent and call tests: before each test it resets ShadowZalroto, initialises TiPhone
 * and installs two Recorders, so every test starts with empty event and message lists. agent() is
 * the default WEBRTC login, and login() runs it to completion.
 */
package com.sytenix.tiphonelib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sytenix.tiphonelib.common.enums.TLoginType;
import com.sytenix.tiphonelib.model.options.TInitOption;
import com.sytenix.tiphonelib.model.options.TLoginOption;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shadows.ShadowZalroto;

/**
 * An app's start: the core initialised with an API URL on this machine, event and message
 * listeners set.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AgentTestBase {
    protected final Recorder events = new Recorder();
    protected final Recorder messages = new Recorder();

    @Before
    public void initAndListen() {
        // Reset first, so nothing a previous test left behind reaches this one.
        ShadowZalroto.reset();
        TiPhone.init(RuntimeEnvironment.getApplication(), new TInitOption("http://127.0.0.1:8080/api", false));
        TiPhone.setOnEventListener(events);
        TiPhone.setIncomingMessageListener(messages);
    }

    protected static TLoginOption agent() {
        return new TLoginOption("e1", "1001", "secret", TLoginType.WEBRTC, "13800000000", "Alice", false, null);
    }

    protected static void login() {
        TiPhone.loginTiPhone(agent(), null, null);
        idle();
    }

    protected static void idle() {
        // Results come back through the main looper; running its queued tasks delivers them before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
