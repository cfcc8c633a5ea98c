package com.sytenix.tiphonelib.listener;

    /**
     * "wssStatus" never reaches onEventChange. "hangup" arrives only if a media session existed.
     */
    public interface TOnEventListener {
        /**
         * 变更回调
         *
         * @param type
         * @param message
         */
        public void onEventChange(String type, String message);

        /**
         * 错误回调
         *
         * @param errorCode
         * @param errorMessage
         */
        public void onError(int errorCode, String errorMessage);
    }
