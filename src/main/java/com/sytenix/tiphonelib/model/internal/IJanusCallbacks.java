/*
 * Base callback contract: the receiver gets an error category string and an error message.
 */
package com.sytenix.tiphonelib.model.internal;

public interface IJanusCallbacks {
    void onCallbackError(String errorType, String error);
}
