/*
 * Callback for incoming websocket messages and errors, registered with
 * Zalroto.setIncomingMessageListener.
 */
package ixnovan;

public interface TIncomingMessageListener {
	/**
	 * webscoket信息返回
	 * @param message
	 */
	void onMessage(String message);

	void onError(int errorCode,String errorMsg);
}
