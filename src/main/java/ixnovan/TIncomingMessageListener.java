package ixnovan;

public interface TIncomingMessageListener {
	/**
	 * webscoket信息返回
	 * @param s
	 */
	void onMessage(String s);

	/**
	 * Reports socket errors by code and text.
	 */
	void onError(int errorCode,String s);
}
