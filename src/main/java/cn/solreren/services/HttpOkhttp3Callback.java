/*
 * Adapts an OkHttp Callback to the app's response callbacks and tags each result with the request
 * URL. An HttpThirdApiResponseCallback receives the trimmed raw body, or a fixed network-error
 * text on failure. Any other callback receives a ReturnData parsed with GsonTools, which is
 * replaced by a NETWORK_ERROR one when parsing yields nothing or no code.
 */
package cn.solreren.services;

import java.io.IOException;

import libit.sip.utils.StringTools;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpOkhttp3Callback implements Callback {

	public static final String TAG = HttpOkhttp3Callback.class.getSimpleName();
	private HttpApiResponseCallback callback;
	private String apiUrl;
	
	public HttpOkhttp3Callback(String url, HttpApiResponseCallback adapterCallback) {
		this.callback = adapterCallback;
		this.apiUrl = url;
	}
	
	@Override
	public void onFailure(Call call, IOException e) {
		e.printStackTrace();
		if(this.callback != null) {
			if(this.callback instanceof HttpThirdApiResponseCallback) {
				((HttpThirdApiResponseCallback)this.callback).apiResponse(this.apiUrl, "网络错误");
			}
			else {
				ReturnData app4pvApiReturnData = new ReturnData(ErrorInfo.NETWORK_ERROR.intValue(), this.apiUrl + " request failure", null);
				this.callback.apiResponse(this.apiUrl, app4pvApiReturnData);
			}
		}
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// string() reads and closes the body, so the body can be consumed only once.
		String result = response.body().string();
		if(!StringTools.isNull(result))
			result = result.trim();
		// A null callback fails this instanceof test and falls into the parse branch, where the
		// null check before delivery drops the result.
		if(this.callback instanceof HttpThirdApiResponseCallback) {
			((HttpThirdApiResponseCallback)this.callback).apiResponse(this.apiUrl, result);
        }
        else {
		ReturnData app4pvApiReturnData = GsonTools.fromJson(result, ReturnData.class);
            if (app4pvApiReturnData == null || app4pvApiReturnData.getCode() == null) {
				app4pvApiReturnData = new ReturnData(ErrorInfo.NETWORK_ERROR.intValue(), "网络错误", null);
			}

			// An AUTH_FAIL code gets its message replaced with a prompt to log in first.
			if(app4pvApiReturnData != null && app4pvApiReturnData.getCode() != null && app4pvApiReturnData.getCode().equals(ErrorInfo.AUTH_FAIL)) {
				app4pvApiReturnData.setMsg("请先登录");
			}

            if(this.callback != null) {
				this.callback.apiResponse(this.apiUrl, app4pvApiReturnData);
			}
		}
	}

}
