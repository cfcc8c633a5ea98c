/*
 * Holds a string constant that labels one category of callback error.
 */
package com.sytenix.tiphonelib.model.internal;

public interface ErrorType {
    String JANUS_SERVER_PLUGIN_HANDLE = "janus_server_plugin_handle";
}
