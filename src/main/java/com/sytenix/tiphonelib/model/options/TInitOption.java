/*
 * Holds the platform API URL and the debug flag that initialisation reads; the no-argument
 * constructor leaves the URL null and debug false.
 */
package com.sytenix.tiphonelib.model.options;

import java.io.Serializable;

/**
 * 初始化参数
 */
public class TInitOption implements Serializable {
    /**
     * 平台接口地址
     */
    String apiUrl;

    /**
     * 默认是false
     */
    boolean isDebug;

    public TInitOption() {
    }

    /**
     * The tests show that an empty URL leaves the core uninitialised.
     */
    public TInitOption(String apiUrl, boolean isDebug) {
        this.apiUrl = apiUrl;
        this.isDebug = isDebug;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }
}
