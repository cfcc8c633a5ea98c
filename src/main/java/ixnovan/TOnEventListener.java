package ixnovan;

public interface TOnEventListener {

	/**
	 * 透传返回值方法
	 * @param event
	 * @param result
	 */
	void onEventChange(String event, String result);

	/**
	 * 异常抛错。
	 * @param errorCode
	 * @param errorMsg
	 */
	void onError(int errorCode, String errorMsg);

	/**
	 * The only method here that returns a value; the result goes back to whoever called it.
	 */
	String onGetConfig(String key);

}
