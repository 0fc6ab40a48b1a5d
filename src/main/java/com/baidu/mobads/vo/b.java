package com.baidu.mobads.vo;

import com.baidu.mobads.interfaces.IXAdProdInfo;

import org.json.JSONObject;

/**
 * The product info of a request: the slot type and the attributes handed to the ad container.
 * AdInstanceInfo is the same class under its readable names.
 */
public class b implements IXAdProdInfo {
	private final String prodType;
	private JSONObject attribute;

	public b(String prodType) {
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

	public void a(JSONObject attribute) {
		this.attribute = attribute;
	}
}
