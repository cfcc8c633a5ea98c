/*
 * Runs one agent session from init to logout under Robolectric and prints every callback, event
 * and message through printing Recorders. Each step runs the main looper first, so the output of
 * the calls made after one heading prints before the next heading.
 */
package com.sytenix.tiphonelib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sytenix.tiphonelib.common.enums.TLoginType;
import com.sytenix.tiphonelib.model.options.TInitOption;
import com.sytenix.tiphonelib.model.options.TLoginOption;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An app's part, under Robolectric with the core stand-in: prints each callback, event and message
 * as it arrives. Run it with: mvn -B -q test -Dtest=TiPhoneExample
 */
@RunWith(RobolectricTestRunner.class)
public class TiPhoneExample {

    /**
     * The looper runs before the heading is printed, so, for example, the login results print
     * between "--- init" and "--- pause and unpause".
     */
    private static void step(String what) {
        // results arrive on the main thread
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("--- " + what);
    }

    @Test
    public void run() {
        step("init, listeners, login");
        TiPhone.init(RuntimeEnvironment.getApplication(), new TInitOption("http://127.0.0.1:8080/api", true));
        TiPhone.setOnEventListener(new Recorder("event", true));
        TiPhone.setIncomingMessageListener(new Recorder("message", true));
        // The same WEBRTC agent as the tests' default, with debug turned on in the init option.
        TiPhone.loginTiPhone(new TLoginOption("e1", "1001", "secret", TLoginType.WEBRTC, "13800000000", "Alice", false, null),
            new Recorder("login", true), new Recorder("login listener", true));

        step("pause and unpause");
        Recorder status = new Recorder("agent status", true);
        TiPhone.setAgentPause("lunch", status);
        TiPhone.setAgentUnPause(status);

        step("call 10086");
        TiPhone.call("10086", "4001", "req-1", Map.of("orderId", 7));

        step("DTMF 123#, speakerphone on");
        TiPhone.sendDTMF("123#", 100, 70);
        TiPhone.setEnableSpeakerphone(true);
        // Printed during the call, when the speaker switch takes effect.
        System.out.println("speakerphone: " + TiPhone.isSpeakerphoneEnabled());

        step("hangup");
        TiPhone.hangup();

        step("logout");
        TiPhone.logoutTiPhone(new Recorder("logout", true));
        // The final step delivers and prints the logout result.
        step("done");
    }
}
