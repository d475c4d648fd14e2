/*
 * Callback for the raw reply text; the ReturnData variant is an empty default, so a lambda
 * implements only the string form.
 */
package cn.solreren.services;

//第三方接口回调：接收服务端的原始应答
public interface HttpThirdApiResponseCallback extends HttpApiResponseCallback {

	void apiResponse(String url, String result);

	@Override
	default void apiResponse(String url, ReturnData data) {
	}
}
