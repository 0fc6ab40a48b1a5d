package com.baidu.mobads.vo;

import org.json.JSONObject;

/**
 * vo.b under its readable names.
 */
public class AdInstanceInfo extends b {
	/** whether the ad container shows a close button on the ad */
	private boolean closeButtonVisible;

	public AdInstanceInfo(String prodType) {
		super(prodType);
	}

	public void setAttribute(JSONObject attribute) {
		a(attribute);
	}

	public void setCloseButtonVisible(boolean visible) {
		this.closeButtonVisible = visible;
	}
}
