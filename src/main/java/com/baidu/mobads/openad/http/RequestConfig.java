/*
 * Holds one request's settings for HttpTask: the target url, an optional delay before sending, two
 * header values, the mode that picks the request method, and an optional query builder whose
 * encoded query becomes the body in mode 0. HttpTask reads the public fields directly.
 */
package com.baidu.mobads.openad.http;

import android.net.Uri;

import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.ims.snow.u796;

/**
 * http请求配置类
 * 
 */
public class RequestConfig {
	public long delayMillis = 0L;
	public String url;
	public String defaultHeaderValue = u796.֏("Ew0XEEoJGQpDVg==");
	public String headerValue;
	// 1: the response is read, 0: the query is written as the request body
	public int mode = 1;
	private Uri.Builder queryBuilder;

	/**
	 * 构造器
	 * 
	 * @param url
	 *            url地址
	 */
	public RequestConfig(String url, String headerValue) {
		this.url = url;
		this.headerValue = headerValue;
	}

	public String getFixedUrl() {
		// Passes url through the foundation facade's URI utilities; HttpTask attaches the result
		// to its data events.
		return XAdSDKFoundationFacade.getInstance().getURIUitls()
				.getFixedString(url);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setQueryBuilder(Uri.Builder queryBuilder) {
		this.queryBuilder = queryBuilder;
	}

	public Uri.Builder getQueryBuilder() {
		return queryBuilder;
	}
}
