/*
 * Holds the values an agent login needs, from enterprise and credentials to phone binding, display
 * options and extra parameters, as a plain Serializable bean. Nothing is validated or copied: the
 * setters and the full constructor store what they receive, so any reference field may be null.
 */
package com.sytenix.tiphonelib.model.options;

import com.sytenix.tiphonelib.common.enums.TLoginType;
import com.sytenix.tiphonelib.common.enums.TPlatformType;

import java.io.Serializable;
import java.util.Map;

public class TLoginOption implements Serializable {
    /**
     * Not set by the full constructor; assign it with setPlatformType or it stays null.
     */
    TPlatformType platformType;
    /**
     * 坐席登录类型
     */
    TLoginType loginType;

    /**
     * Paired with loginSecret as the credentials. Both are serialized with the object, like every
     * other non-transient field.
     */
    String loginKey;


    String loginSecret;

    /**
     *  企业ID
     */
    String enterpriseId;

    /**
     * Phone number bound to the agent, stored as text with no format check.
     */
    String bindTel;

    String showName;

    /***
     * 默认是false
     */
    boolean isTelExplicit;


    /**
     * Extra key-value options. The map is kept by reference, so later changes to the caller's map
     * show up here.
     */
    Map<String, String> advanceParams;


    /**
     * Leaves every reference field null and isTelExplicit false.
     */
    public TLoginOption() {
    }

    /**
     * Sets every field except platformType.
     */
    public TLoginOption(String enterpriseId, String loginKey, String loginSecret, TLoginType loginType, String bindTel, String showName, boolean isTelExplicit, Map<String, String> advanceParams) {
        this.enterpriseId = enterpriseId;
        this.loginKey = loginKey;
        this.loginSecret = loginSecret;
        this.loginType = loginType;
        this.bindTel = bindTel;
        this.showName = showName;
        this.isTelExplicit = isTelExplicit;
        this.advanceParams = advanceParams;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public String getLoginSecret() {
        return loginSecret;
    }

    public void setLoginSecret(String loginSecret) {
        this.loginSecret = loginSecret;
    }

    public TLoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(TLoginType loginType) {
        this.loginType = loginType;
    }

    public TPlatformType getPlatformType() {
        return platformType;
    }

    public void setPlatformType(TPlatformType platformType) {
        this.platformType = platformType;
    }

    public String getBindTel() {
        return bindTel;
    }

    public void setBindTel(String bindTel) {
        this.bindTel = bindTel;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public boolean isTelExplicit() {
        return isTelExplicit;
    }

    public void setTelExplicit(boolean telExplicit) {
        isTelExplicit = telExplicit;
    }

    public Map<String, String> getAdvanceParams() {
        return advanceParams;
    }

    public void setAdvanceParams(Map<String, String> advanceParams) {
        this.advanceParams = advanceParams;
    }
}
