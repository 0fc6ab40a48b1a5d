package com.baidu.mobads.openad.d;

import com.baidu.mobads.openad.http.RequestConfig;

/**
 * RequestConfig under its obfuscated name.
 */
public class c extends RequestConfig {
	public c(String url, String headerValue) {
		super(url, headerValue);
	}
}
