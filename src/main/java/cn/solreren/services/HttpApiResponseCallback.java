/*
 * Receives the parsed ReturnData of a request together with the path it was sent to.
 */
package cn.solreren.services;

public interface HttpApiResponseCallback {

	void apiResponse(String url, ReturnData data);
}
