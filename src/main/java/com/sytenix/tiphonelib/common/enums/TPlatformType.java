/*
 * Platform types; Android is the only one defined here.
 */
package com.sytenix.tiphonelib.common.enums;

/**
 * 平台类型
 */
public enum TPlatformType {
    ANDROID
}
