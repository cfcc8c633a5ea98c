/*
 * Adds websocket messages to TBaseCallback's success and error callbacks; Zalroto.loginTiPhone
 * takes one.
 */
package ixnovan;

public interface TLoginMessageListener extends TBaseCallback{
	@Override
	void onSuccess(String tBaseResult);

	@Override
	void onError(int code, String errorMsg);


	/**
	 * websocket监听
	 * @param socketMsg
	 */
	void onWebSocketMessage(String socketMsg);
}
