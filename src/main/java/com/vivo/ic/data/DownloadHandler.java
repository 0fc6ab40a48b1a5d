/*
 * Passes each WebView download to another activity by starting an intent with a fixed action and
 * the download URL as its data; empty URLs are ignored, and a failed start is only logged.
 */
package com.vivo.ic.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.ims.snow.StringDecoder;

public class DownloadHandler implements DownloadListener {
	
	private Context context;
	
	public DownloadHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
								String mimetype, long contentLength) {
		Intent intent = new Intent(StringDecoder.decode("BgYLFgoQEUVDVhMNARBLGBYfQ1cJRjktIC4=", "ghodeyuk*8"));
		if (!TextUtils.isEmpty(url)) {
			intent.setData(Uri.parse(url));
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
