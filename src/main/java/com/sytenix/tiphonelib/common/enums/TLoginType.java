/*
 * Login types an agent can choose; each constant carries the lowercase string that getName returns
 * and the core receives as loginType.
 */
package com.sytenix.tiphonelib.common.enums;

/**
 * 坐席登录类型. getName() is the value sent to the core as loginType.
 */
public enum TLoginType {
    TEL("tel"),
    SIP("sip"),
    WEBRTC("webrtc");

    private final String name;

    TLoginType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
