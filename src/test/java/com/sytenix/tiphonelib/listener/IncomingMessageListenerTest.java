package com.sytenix.tiphonelib.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IncomingMessageListenerTest {

    @Test
    public void deliversOnlyMessagePayloadsOnTheMainThread() {
        final List<String> messages = new ArrayList<>();
        _TIncomingMessageListener adapter = new _TIncomingMessageListener(new TIncomingMessageListener() {
            @Override
            public void onMessage(String message) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                messages.add(message);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });

        adapter.onMessage("\nMESSAGE\r\ndestination:/queue/a\r\ncontent-type:application/json\r\n\r\n{\"a\":1}\u0000");
        adapter.onMessage("RECEIPT\nreceipt-id:7\n\n\u0000");
        assertTrue(messages.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("{\"a\":1}"), messages);
    }
}
