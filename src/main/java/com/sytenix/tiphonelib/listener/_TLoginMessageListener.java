/*
 * Adapts a caller's TLoginMessageListener to ixnovan.TLoginMessageListener for the login call.
 * Success, error and WebSocket notifications are each re-posted to the main thread through
 * TMainThreadUtil.runMainThread. Every method checks for a null listener first, so passing null to
 * login simply discards these notifications.
 */
package com.sytenix.tiphonelib.listener;

import com.sytenix.tiphonelib.utils.TMainThreadUtil;

public final class _TLoginMessageListener implements ixnovan.TLoginMessageListener {

    private TLoginMessageListener tLoginMessageListener;

    public _TLoginMessageListener(TLoginMessageListener tLoginMessageListener) {
        this.tLoginMessageListener = tLoginMessageListener;
    }

    @Override
    public void onError(final int errorCode, final String errorMessage) {
        if(tLoginMessageListener != null) {
            TMainThreadUtil.runMainThread(new Runnable() {
                @Override
                public void run() {
                    tLoginMessageListener.onError(errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public void onSuccess(final String successMessage) {
        if(tLoginMessageListener != null) {
            TMainThreadUtil.runMainThread(new Runnable() {
                @Override
                public void run() {
                    tLoginMessageListener.onSuccess(successMessage);
                }
            });
        }
    }

    /**
     * The message is passed on as the raw string. Unlike _TIncomingMessageListener, nothing here
     * parses STOMP frames or filters by command, so the caller receives exactly the text the lower
     * layer delivered.
     */
    @Override
    public void onWebSocketMessage(final String message) {
        if(tLoginMessageListener != null) {
            TMainThreadUtil.runMainThread(new Runnable() {
                @Override
                public void run() {
                    tLoginMessageListener.onWebSocketMessage(message);
                }
            });
        }
    }

}
