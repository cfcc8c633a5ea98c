/*
 * Adapts a caller's TBaseCallback to the ixnovan.TBaseCallback interface, so that success and
 * error results from the lower layer are re-posted to the main thread through
 * TMainThreadUtil.runMainThread. When the wrapped callback is null, both methods do nothing.
 */
package com.sytenix.tiphonelib.callback;

import com.sytenix.tiphonelib.utils.TMainThreadUtil;

public final class _TBaseCallback implements ixnovan.TBaseCallback {

    TBaseCallback tBaseCallback;

    public _TBaseCallback(TBaseCallback tBaseCallback) {
        this.tBaseCallback = tBaseCallback;
    }

    /**
     * The parameters are final because the anonymous Runnable captures them for the deferred
     * main-thread call. The null check runs on the calling thread, before anything is posted.
     */
    @Override
    public void onError(final int errorCode, final String errorMessage) {
        if(tBaseCallback != null) {
            TMainThreadUtil.runMainThread(new Runnable() {
                @Override
                public void run() {
                    tBaseCallback.onError(errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public void onSuccess(final String successMessage) {
        if(tBaseCallback != null) {
            TMainThreadUtil.runMainThread(new Runnable() {
                @Override
                public void run() {
                    tBaseCallback.onSuccess(successMessage);
                }
            });
        }
    }

}
