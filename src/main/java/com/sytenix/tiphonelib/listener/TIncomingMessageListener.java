package com.sytenix.tiphonelib.listener;

/**
 * onMessage receives only the payload of STOMP MESSAGE frames. Other frames never arrive here.
 */
public interface TIncomingMessageListener {

        /**
        * 消息回调
        *
        * @param message
        */
        public void onMessage(String message);

        /**
        * 错误回调
        *
        * @param errorCode
        * @param errorMessage
        */
        public void onError(int errorCode, String errorMessage);
    }
