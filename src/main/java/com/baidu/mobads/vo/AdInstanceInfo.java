package com.baidu.mobads.vo;

import com.baidu.mobads.interfaces.IXAdProdInfo;

import org.json.JSONObject;

/**
 * The product info of a request: the slot type and the attributes handed to the ad container.
 */
public class AdInstanceInfo implements IXAdProdInfo {
	private final String prodType;
	/**
	 * Null until setAttribute is called; getAttribute returns this same object.
	 */
	private JSONObject attribute;
	/** whether the ad container shows a close button on the ad */
	private boolean closeButtonVisible;

	public AdInstanceInfo(String prodType) {
		// Fixed at construction; there is no setter.
		this.prodType = prodType;
	}

	@Override
	public String getProdType() {
		return prodType;
	}

	@Override
	public JSONObject getAttribute() {
		return attribute;
	}

	public void setAttribute(JSONObject attribute) {
		this.attribute = attribute;
	}

	public void setCloseButtonVisible(boolean visible) {
		this.closeButtonVisible = visible;
	}
}
