/*
 * Adapts a caller's TIncomingMessageListener to ixnovan.TIncomingMessageListener. Each raw
 * incoming string is parsed as a STOMP frame, and only the payload of MESSAGE frames is forwarded,
 * on the main thread. Errors are forwarded unchanged. A null listener drops everything.
 */
package com.sytenix.tiphonelib.listener;

import com.sytenix.tiphonelib.utils.TMainThreadUtil;

import org.stomp.StompMessage;

public final class _TIncomingMessageListener implements ixnovan.TIncomingMessageListener {

    private TIncomingMessageListener tIncomingMessageListener;

    public _TIncomingMessageListener(TIncomingMessageListener tIncomingMessageListener) {
        this.tIncomingMessageListener = tIncomingMessageListener;
    }

    @Override
    public void onError(final int errorCode, final String errorMessage) {
        if(tIncomingMessageListener != null) {
            TMainThreadUtil.runMainThread(new Runnable() {
                @Override
                public void run() {
                    tIncomingMessageListener.onError(errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public void onMessage(String message) {
        // Parsing happens first, on the calling thread, even when no listener is set. A frame with
        // any command other than MESSAGE is dropped silently, so the caller sees only message
        // bodies and never frame headers.
        final StompMessage stompMessage = StompMessage.from(message);
        if(stompMessage.getStompCommand().equals("MESSAGE") && tIncomingMessageListener != null) {
            TMainThreadUtil.runMainThread(new Runnable() {
                @Override
                public void run() {
                    tIncomingMessageListener.onMessage(stompMessage.getPayload());
                }
            });
        }
    }

}
