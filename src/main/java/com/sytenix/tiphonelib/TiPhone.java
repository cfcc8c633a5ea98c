package com.sytenix.tiphonelib;

import android.content.Context;

import com.sytenix.tiphonelib.callback.TBaseCallback;
import com.sytenix.tiphonelib.listener.TIncomingMessageListener;
import com.sytenix.tiphonelib.listener.TLoginMessageListener;
import com.sytenix.tiphonelib.listener.TOnEventListener;
import com.sytenix.tiphonelib.manager.TiPhoneBaseManager;
import com.sytenix.tiphonelib.model.options.TInitOption;
import com.sytenix.tiphonelib.model.options.TLoginOption;

import java.util.Map;

/**
 * Static entry point of the library. Every method forwards unchanged to the shared
 * TiPhoneBaseManager, so null handling, threading and media state are all decided there.
 */
public final class TiPhone {

    /**
     * This is the same instance that TiPhoneBaseManager.getInstance() hands to any other caller,
     * so the media session is shared with them.
     */
    private TiPhoneBaseManager mTiPhoneBaseManager = TiPhoneBaseManager.getInstance();

    /**
     * The JVM builds the instance once, thread-safely, the first time any static method touches
     * this holder.
     */
    static class SingletonHolder {
        static TiPhone sInstance = new TiPhone();
    }

    /**
     * 初始化接口
     *
     * @param context          上下文
     * @param tInitOption      配置项
     */
    public static void init(Context context, TInitOption tInitOption) {
        // Call this before login. If the option or its API URL is missing, only the context is
        // kept and the core is not initialised.
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.init(context, tInitOption);
    }

    /**
     * 登录接口
     *
     * @param tLoginOption     登录参数
     * @param tBaseCallback       回调
     */
    public static void loginTiPhone(TLoginOption tLoginOption, TBaseCallback tBaseCallback, TLoginMessageListener tLoginMessageListener) {
        // When tLoginOption is null nothing is sent and neither the callback nor the listener ever
        // fires.
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.loginTiPhone(tLoginOption, tBaseCallback, tLoginMessageListener);
    }

    /**
     * 验证验证码
     *
     * @param code
     * @param tBaseCallback
     */
    public static void confirmVerificationCode(String code, TBaseCallback tBaseCallback) {
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.confirmVerificationCode(code, tBaseCallback);
    }

    /**
     * 呼出接口
     *
     * @param phoneNumber      电话号码
     * @param obClid           显示号码
     * @param requestUniqueId  请求唯一id
     * @param userField        客户自定义数据
     */
    public static void call(String phoneNumber, String obClid, String requestUniqueId, Map<String, Object> userField) {
        // Unlike the other requests this one takes no callback. userField is passed on as a JSON
        // string.
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.call(phoneNumber, obClid, requestUniqueId, userField);
    }

    /**
     * 预览外呼接口
     *
     * @param phoneNumber           外呼电话号码
     * @param obClid                显示号码
     * @param tBaseCallback         调回
     */
    public static void previewOutCall(String phoneNumber, String obClid, TBaseCallback tBaseCallback) {
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.previewOutCall(phoneNumber, obClid, tBaseCallback);
    }

    /**
     * 转接接口
     *
     * @param requestUniqueId       请求唯一id
     * @param tBaseCallback         调回
     */
    public static void transferCall(String requestUniqueId, TBaseCallback tBaseCallback) {
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.transferCall(requestUniqueId, tBaseCallback);
    }
    /**
     * 登出接口
     * @param tBaseCallback       回调
     */
    public static void logoutTiPhone(TBaseCallback tBaseCallback) {
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.logoutTiPhone(tBaseCallback);
    }

    /**
     * 获取坐席状态接口
     *
     * @param tBaseCallback         调回
     */
    public static void getAgentStatus(TBaseCallback tBaseCallback) {
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.getAgentStatus(tBaseCallback);
    }

    /**
     * 获取坐席设置
     *
     * @param tBaseCallback         调回
     */
    public static void getAgentSettings(TBaseCallback tBaseCallback) {
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.getAgentSettings(tBaseCallback);
    }

    /**
     * 设置坐席状态为小休
     *
     * @param description    小休原因
     * @param tBaseCallback   调回
     */
    public static void setAgentPause(String description, TBaseCallback tBaseCallback) {
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.setAgentPause(description, tBaseCallback);
    }

    /**
     * 设置坐席状态为工作
     * @param tBaseCallback       回调
     */
    public static void setAgentUnPause(TBaseCallback tBaseCallback) {
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.setAgentUnPause(tBaseCallback);
    }

    /**
     * 更改登录密码接口
     *
     * @param oldPassword          老密码
     * @param newPassword          新密码
     * @param tBaseCallback       回调
     */
    public static void changePwd(String oldPassword, String newPassword, TBaseCallback tBaseCallback) {
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.changePwd(oldPassword, newPassword, tBaseCallback );
    }

    /**
     * 发送 DTMF 信息
     *
     * @param tones             DTMF 信息
     * @param duration          DTMF 周期
     * @param interToneGap      DTMF 间隔
     */
    public static void sendDTMF(String tones, int duration, int interToneGap) {
        // This has no effect until a "configuration" event has created the media session, and none
        // after a "hangup" event clears it.
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.sendDTMF(tones, duration, interToneGap);
    }

    /**
     * 设置 isTelExplicit 开关
     *
     * @param isTelExplicit     是否开启
     */
    public static void setTelExplicit(boolean isTelExplicit) {
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.setTelExplicit(isTelExplicit);
    }

    /**
     * 免提开关接口
     *
     * @param enabled  是否开启免提
     */
    public static void setEnableSpeakerphone(boolean enabled) {
        // Like sendDTMF and setMicrophoneMute, this is silently ignored while no media session
        // exists.
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.setEnableSpeakerphone(enabled);
    }

    /**
     * 静音开关接口
     *
     * @param muted  是否开启静音
     */
    public static void setMicrophoneMute(boolean muted) {
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.setMicrophoneMute(muted);
    }

    /**
     * 获取免提状态
     */
    public static boolean isSpeakerphoneEnabled() {
        // Returns false whenever no media session exists, whatever setEnableSpeakerphone last
        // asked for.
        return TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.isSpeakerphoneEnabled();
    }

    /**
     * 事件监听器设置接口
     *
     * @param tOnEventListener   包含 onError 和 onEventChange 回调
     */
    public static void setOnEventListener(TOnEventListener tOnEventListener) {
        // Media setup happens only inside the handler installed here. Without this call, no
        // configuration or registered event can start audio.
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.setOnEventListener(tOnEventListener);
    }

    /**
     * 消息监听器设置接口
     *
     * @param tIncomingMessageListener   包含 onMessage 和 onError 回调
     */
    public static void setIncomingMessageListener(TIncomingMessageListener tIncomingMessageListener) {
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.setIncomingMessageListener(tIncomingMessageListener);
    }

    /**
     * 挂断接口
     */
    public static void hangup() {
        // The core is always told to hang up, even when no local media session exists.
        TiPhone.SingletonHolder.sInstance.mTiPhoneBaseManager.hangup();
    }
}
