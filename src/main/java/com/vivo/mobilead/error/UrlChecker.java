/*
 * Tests whether a URL answers with an HTTP status from 200 to 399. It opens a connection with
 * 10000 ms connect and read timeouts, no caching and a request method taken from an encoded
 * constant. It returns false without any request when NetUtils reports no connection, and also
 * when any exception is raised, after logging it. An opened connection is always disconnected in
 * the finally block.
 */
package com.vivo.mobilead.error;

import com.ims.snow.StringDecoder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.NetUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
* 资源检测
 * @see BaseNetwork
 */
public class UrlChecker extends BaseNetwork {

	/**
	 * 建立http链接
	 * @param url 链接地址
	 * @return HttpURLConnection对象
	 * @throws IOException 抛出异常
	 */
	private HttpURLConnection openConnection(URL url) throws IOException {
		return (HttpURLConnection) url
				.openConnection();
	}

	/**
	 * 链接地址是否可以访问
	 * @param url 链接地址
	 * @return true：可以访问，false：不可以访问
	 */
	public boolean isUrlReachable(String url) {
		if (NetUtils.isConnectNull(BaseLib.getContext())) {
			return false;
		}
		HttpURLConnection connection = null;
		boolean isReachable = false;
		try {
			// A malformed address throws MalformedURLException, a subclass of IOException, so it
			// is logged by that branch and the result is false.
			connection = openConnection(new URL(url));
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.setDoOutput(false);
			connection.setUseCaches(false);
			connection.setRequestMethod(StringDecoder.decode(
					"IC07", "ghodeyuk*8"));
			int responseCode = connection.getResponseCode();
			VADLog.d(StringDecoder.decode(
					"NQ0fCxcNEBl/SgsrAAoLHBYfQ1cJ", "ghodeyuk*8"), StringDecoder.decode(
					"DxwbFEULEBhaGAQHCwFFRFU=", "ghodeyuk*8") + responseCode);
			// Both bounds are inclusive: 200 and 399 count as reachable, while 400 and above count
			// as unreachable.
			if (responseCode >= 200 && responseCode <= 399) {
				isReachable = true;
			}
		} catch (EOFException e) {
			VADLog.e(StringDecoder.decode(
					"NQ0fCxcNEBl/SgsrAAoLHBYfQ1cJ", "ghodeyuk*8"), StringDecoder.decode(
					"IicpIR0aEBteUQgGTwwECQUOREtLSA==", "ghodeyuk*8"), e);
		} catch (IOException e) {
			VADLog.e(StringDecoder.decode(
					"NQ0fCxcNEBl/SgsrAAoLHBYfQ1cJ", "ghodeyuk*8"), StringDecoder.decode(
					"LicqHAYcBR9DVwlIBwUVCRAFWRRH", "ghodeyuk*8"), e);
		} catch (Exception e) {
			VADLog.e(StringDecoder.decode(
					"NQ0fCxcNEBl/SgsrAAoLHBYfQ1cJ", "ghodeyuk*8"), StringDecoder.decode(
					"IhAMARUNHAREGA8JHxQAFwZHCg==", "ghodeyuk*8"), e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return isReachable;
	}
}
