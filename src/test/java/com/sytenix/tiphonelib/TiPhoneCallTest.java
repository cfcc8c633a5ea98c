/*
 * Tests a logged-in agent's calls: media negotiation, DTMF, speakerphone and mute, hangup,
 * reconnect after a dropped connection, bad events, no network, preview calls and transfers. Each
 * test checks the Android AudioManager and the latest PeerConnection, and reads what went to the
 * core from ShadowZalroto.signalling. Every test ends with a hangup so that no call's audio state
 * outlives it, since AppRTCAudioManager keeps its saved state in static fields.
 */
package com.sytenix.tiphonelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.DtmfSender;
import org.webrtc.PeerConnection;

import shadows.ShadowZalroto;

public class TiPhoneCallTest extends AgentTestBase {
    private AudioManager audioManager;

    @Before
    public void loginAgent() {
        audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        login();
    }

    @After
    public void hangupLeftCall() {
        // A call left running would keep the static started count above zero, and the next test
        // would start with communication mode already set.
        TiPhone.hangup();
        idle();
    }

    private void call() {
        TiPhone.call("10086", "4001", "req-1", Map.of("orderId", 7));
        idle();
    }

    private List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (String call : events.calls) {
            // Event lines have the form "type message", so the text before the first space is the
            // event name.
            names.add(call.split(" ")[0]);
        }
        return names;
    }

    private static DtmfSender dtmfSender() {
        // The audio track is the only track added, so sender 0 is the one that carries DTMF.
        return PeerConnection.latest().getSenders().get(0).dtmf();
    }

    @Test
    public void callNegotiatesAudioThroughTheTurnServer() throws Exception {
        call();

        // Events arrive in this order, so the calling payload is at index 2, and its extra carries
        // the map passed to call.
        assertEquals(List.of("configuration", "registered", "calling", "progress"), eventNames());
        JSONObject callData = new JSONObject(events.calls.get(2).substring("calling ".length()));
        assertEquals("10086", callData.getString("to"));
        assertEquals(7, callData.getJSONObject("extra").getInt("orderId"));
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        String offer = ShadowZalroto.signalling.get(0);
        assertTrue(offer.startsWith("offer:"));
        assertTrue(offer.contains("a=candidate:1 1 udp 1 127.0.0.1 3478 typ relay"));
        assertTrue(offer.contains("m=audio") && !offer.contains("m=video"));
        PeerConnection connection = PeerConnection.latest();
        assertEquals(PeerConnection.PeerConnectionState.CONNECTED, connection.connectionState());
        assertTrue(connection.remoteStream().audioTracks.get(0).enabled());
    }

    @Test
    public void sendDtmfReachesTheCallsAudioSender() {
        // no session yet: nothing to send to, and nothing fails
        TiPhone.sendDTMF("9", 100, 70);

        call();
        TiPhone.sendDTMF("123#", 100, 70);
        assertEquals("123#", dtmfSender().tones());
    }

    @Test
    public void speakerphoneAndMuteSwitchAndroidsAudio() {
        audioManager.setSpeakerphoneOn(false);
        // Before a call the switch has no effect on Android's speaker or on the reported state.
        TiPhone.setEnableSpeakerphone(true);
        assertFalse(audioManager.isSpeakerphoneOn());
        assertFalse(TiPhone.isSpeakerphoneEnabled());

        call();
        // During a call, speaker and mute changes reach Android's AudioManager directly.
        TiPhone.setEnableSpeakerphone(true);
        TiPhone.setMicrophoneMute(true);
        assertTrue(audioManager.isSpeakerphoneOn());
        assertTrue(TiPhone.isSpeakerphoneEnabled());
        assertTrue(audioManager.isMicrophoneMute());
        TiPhone.setEnableSpeakerphone(false);
        assertFalse(TiPhone.isSpeakerphoneEnabled());
    }

    @Test
    public void hangupReleasesAudioAndTellsTheCore() {
        call();
        // a second configuration during the call leaves the call's audio as it is
        ShadowZalroto.event("configuration", events.calls.get(0).substring("configuration ".length()));
        idle();
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        TiPhone.hangup();
        idle();

        assertEquals("hangup", ShadowZalroto.signalling.get(ShadowZalroto.signalling.size() - 1));
        assertEquals("hangup", eventNames().get(eventNames().size() - 1));
        // The last stop puts back the mode saved at the first start, here MODE_NORMAL.
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
        TiPhone.sendDTMF("5", 100, 70);
        TiPhone.setEnableSpeakerphone(true);
        // After hangup the "5" never reaches the old connection's sender, and the speaker stays
        // off.
        assertEquals("", dtmfSender().tones());
        assertFalse(audioManager.isSpeakerphoneOn());

        // without a session the core is still told, and the app hears nothing
        int eventCount = events.calls.size();
        TiPhone.hangup();
        idle();
        assertEquals(List.of("hangup", "hangup"), ShadowZalroto.signalling.subList(ShadowZalroto.signalling.size() - 2, ShadowZalroto.signalling.size()));
        assertEquals(eventCount, events.calls.size());
    }

    @Test
    public void reconnectClaimsTheCallAndSendsAnUpdate() {
        call();
        PeerConnection connection = PeerConnection.latest();
        connection.simulateDisconnect();
        ShadowZalroto.reconnectPushChannel();
        idle();

        // Signalling holds the offer, a claim of the running call, and an update offer.
        assertEquals(3, ShadowZalroto.signalling.size());
        assertEquals("claim", ShadowZalroto.signalling.get(1));
        String update = ShadowZalroto.signalling.get(2);
        // The gen2 ICE credentials show that the update restarted ICE.
        assertTrue(update.startsWith("update:") && update.contains("a=ice-ufrag:gen2"));
        // The connection taken before the drop is connected again, so the reconnect reused it.
        assertEquals(PeerConnection.PeerConnectionState.CONNECTED, connection.connectionState());
        // The update adds one more progress event and no new calling event.
        assertEquals(List.of("configuration", "registered", "calling", "progress", "progress"), eventNames());
    }

    @Test
    public void eventsWithoutUsablePayloadsAreForwardedWithoutMediaChange() {
        ShadowZalroto.event("configuration", "{}");
        ShadowZalroto.event("registered", "{}");
        ShadowZalroto.event("progress", "not json");
        idle();
        // Payloads that are empty JSON or not JSON at all reach the app unchanged, and none of
        // them leads to signalling.
        assertEquals(List.of("configuration {}", "registered {}", "progress not json"), events.calls);
        assertTrue(ShadowZalroto.signalling.isEmpty());

        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        PeerConnection before = PeerConnection.latest();
        TiPhone.call("10086", "4001", "req-2", null);
        idle();
        // The NO_NETWORK failure reaches the event listener, since call takes no callback.
        assertEquals("error " + ShadowZalroto.NO_NETWORK + " the network is not connected", events.last());
        // No new PeerConnection was built for the refused call.
        assertSame(before, PeerConnection.latest());
    }

    @Test
    public void previewOutCallAndTransferCall() throws Exception {
        Recorder callback = new Recorder();
        TiPhone.transferCall("2002", callback);
        TiPhone.previewOutCall("", "4001", callback);
        TiPhone.previewOutCall("10010", "4001", callback);
        idle();
        // With no call yet, transfer fails with NO_CALL, and an empty number fails before any
        // preview call is made.
        assertEquals("error " + ShadowZalroto.NO_CALL + " no call in progress to transfer", callback.calls.get(0));
        assertEquals("error " + ShadowZalroto.BAD_ARGUMENT + " the phone number is empty", callback.calls.get(1));
        assertEquals("10010", new JSONObject(callback.calls.get(2).substring("success ".length())).getString("to"));
        assertEquals("progress", eventNames().get(eventNames().size() - 1));

        TiPhone.transferCall("", callback);
        TiPhone.transferCall("2002", callback);
        idle();
        assertEquals("error " + ShadowZalroto.BAD_ARGUMENT + " the transfer target is empty", callback.calls.get(3));
        // With the preview call running, transfer checks its target first, then succeeds with
        // transferTo set.
        assertEquals("2002", new JSONObject(callback.calls.get(4).substring("success ".length())).getString("transferTo"));
    }
}
