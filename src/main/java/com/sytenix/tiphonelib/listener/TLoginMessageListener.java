package com.sytenix.tiphonelib.listener;

/**
 * All three methods are relayed through TMainThreadUtil.runMainThread. Passing null at login
 * simply discards them.
 */
public interface TLoginMessageListener {

        /**
         * 成功回调
         *
         * @param message
         */
        public void onSuccess(String message);

        /**
         * 错误回调
         *
         * @param errorCode
         * @param errorMessage
         */
        public void onError(int errorCode, String errorMessage);

        /**
         * 登录的时候会连接 webSocket，此时的回调
         *
         * @param message
         */
        public void onWebSocketMessage(String message);
    }
