package com.baidu.mobads.vo;

import org.json.JSONException;

/**
 * vo.c under its readable name.
 */
public class AdResponseInfo extends c {
	public AdResponseInfo(String response) throws JSONException {
		super(response);
	}
}
