package ixnovan;

/**
 * 通话透传回调
 */

public interface TBaseCallback {
	/**
	 * 透传返回值方法
	 * @param result
	 */
	void onSuccess(String result);

	/**
	 * 异常抛错。
	 * @param errorCode
	 * @param errorMsg
	 */
	void onError(int errorCode, String errorMsg);
}
