package com.sytenix.tiphonelib.callback;

/**
 * Result of a single request. Callers may pass null to ignore it.
 */
public interface TBaseCallback {

    /**
     * error信息回调
     * @param errorCode 错误码
     * @param errorMessage  错误信息
     */
    public void onError(int errorCode, String errorMessage);

    /**
     * success信息回调
     * @param successMessage  success信息
     */
    public void onSuccess(String successMessage);
}
