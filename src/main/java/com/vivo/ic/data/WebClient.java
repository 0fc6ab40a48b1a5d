/*
 * Steers page loads in a WebView. URLs with the responder's prefix are decoded and dispatched as
 * bridge commands, the page listener may claim other URLs, and the rest are parsed as intents and
 * sent to an installed app when one resolves. It also reports page start, finish and error to the
 * PageListener, cancels loads that hit an SSL error, and lets subclasses answer requests with
 * their own bitmap. The constructor builds the bridge through createBridge, so a subclass's
 * override runs before that subclass's own fields are set.
 */
package com.vivo.ic.data;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ims.snow.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class WebClient extends WebViewClient {

	private PageListener pageListener;
	private JsResponder urlHandler;
	private JsBridgeHandler bridge;
	private Context context;

	/**
	 * Matched against the whole URL in shouldOverrideUrlLoading; on a match, the link leaves the
	 * WebView only if some app declares both an authority filter and a path filter for it.
	 */
	public final static Pattern intentPattern = Pattern.compile(StringDecoder.decode(
			"T1cGTU1RSlFCTBMYEwwRDQUYVl4OBApNXyVaNwVET1dVDQsVHAVPRAMJGwUZGBcEX0wbAg4SBAoWGUNIE0FVTU1XX0I=",
			"ghodeyuk*8"));
	/**
	 * Maps a URL scheme to the package that should receive it, shared by all instances unless
	 * getSchemeMap is overridden.
	 */
	final static HashMap<String, String> schemeHandlers = new HashMap<String, String>() {
		{
			put(StringDecoder.decode("FBgOBwA=", "ghodeyuk*8"),
					StringDecoder.decode("BAcCShMQAwQESxcJDAE=", "ghodeyuk*8"));
			put(StringDecoder.decode("EQEZCxYJFAhP", "ghodeyuk*8"),
					StringDecoder.decode("BAcCShMQAwQESxcJDAE=", "ghodeyuk*8"));
			put(StringDecoder.decode("EQEZCwgYBwBPTA==", "ghodeyuk*8"),
					StringDecoder.decode("BAcCSgcbHkVLSBcbGwsXHA==", "ghodeyuk*8"));
			put(StringDecoder.decode("EQEZCwIYGA4=", "ghodeyuk*8"),
					StringDecoder.decode("BAcCShMQAwQEXwYFCg==", "ghodeyuk*8"));
		}
	};

	public WebClient(Context context, JsResponder urlResponder,
			JsBridgeHost bridgeHost) {
		this.context = context;
		urlHandler = urlResponder;
		bridge = createBridge();
		bridge.attach(context, bridgeHost);
		bridge.setResponder(urlHandler);
	}

	/**
	 * The default bridge ignores both commands; a subclass overrides this to supply working ones.
	 */
	protected JsBridgeHandler createBridge() {
		return new JsBridgeHandler() {

			@Override
			public void p(String args, String callbackMethod) {

			}

			@Override
			public void q(String args, String callbackMethod) {

			}

		};
	}

	/**
	 * Charset and MIME defaults for bitmap responses; method and headers are null when called from
	 * the string-URL interceptor.
	 */
	protected String getEncoding(String url, String method, Map<String, String> headers) {
		return StringDecoder.decode("EhwJSV0=", "ghodeyuk*8");
	}
	
	protected String getMimeType(String url, String method, Map<String, String> headers) {
		return StringDecoder.decode("DgUOAwBWXw==", "ghodeyuk*8");
	}
	
	/**
	 * Returning null, the default, lets every request load normally.
	 */
	protected Bitmap getCustomBitmap(String url, String method, Map<String, String> headers) {
		return null;
	}
	
	protected Bitmap.CompressFormat getCompressFormat(String url) {
		return Bitmap.CompressFormat.JPEG;
	}
	protected HashMap<String, String> getSchemeMap() {
		return schemeHandlers;
	}

	/**
	 * Encodes the whole bitmap into memory in the format from getCompressFormat, so the returned
	 * stream still reads after the output stream is closed; closing a ByteArrayOutputStream has no
	 * effect.
	 */
	private InputStream compressBitmap(Bitmap bitmap, int quality, String url) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(getCompressFormat(url), quality, os);
		InputStream stream = new ByteArrayInputStream(os.toByteArray());
		try {
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stream;
	}

	// Calls the bridge method of the given name with (argument, callback id); the host's responder
	// runs the page's commands through it.
	public final Object invokeBridgeMethod(String method, String args, String jsCallback) {
		try {
			String callbackMethod = jsCallback;
			// Turns a null or empty callback id into the empty string, so the method never
			// receives null as its second argument.
			if (TextUtils.isEmpty(callbackMethod)) {
				callbackMethod = "";
			}
			// Lookup is by name with two String parameters, so only public methods with that
			// signature, such as p and q, can be reached.
			Method m = bridge.getClass().getMethod(method, String.class,
					String.class);
			return m.invoke(bridge, args, callbackMethod);
		} catch (Exception e) {
			e.printStackTrace();
			// A reflective call wraps the method's own exception, so the cause's message is
			// preferred; the original jsCallback, which may be null, receives the error.
			bridge.sendResult(false, (e.getCause() != null ? e.getCause() : e).getMessage(), jsCallback);
		}
		// Null is returned both for a void method and after a failure.
		return null;
	}
	
	public void setPageListener(PageListener listener) {
		pageListener = listener;
	}
	
	/**
	 * Returns the mapped package for the URL's scheme, or null when the scheme is unmapped or
	 * parsing throws.
	 */
	final String resolveSchemePackage(String url) {
		try {
			String scheme = Uri.parse(url).getScheme();
			HashMap<String, String> map = getSchemeMap();
			if (map.containsKey(scheme)) {
				return map.get(scheme);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private boolean hasDataAuthorityHandler(Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		// GET_RESOLVED_FILTER is needed for ResolveInfo.filter to be filled in.
		List<ResolveInfo> resolveInfos = packageManager
				.queryIntentActivities(intent,
						PackageManager.GET_RESOLVED_FILTER);
		if (resolveInfos == null || resolveInfos.size() == 0) {
			return false;
		}
		for (ResolveInfo resolveInfo : resolveInfos) {
			IntentFilter filter = resolveInfo.filter;
			// Requiring both authorities and paths keeps out apps that declare only the scheme.
			if (filter != null && filter.countDataAuthorities() != 0
					&& filter.countDataPaths() != 0) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (pageListener != null) {
			pageListener.onPageFinished(url);
		}
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (pageListener != null) {
			pageListener.onPageStarted(url);
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		StringDecoder.decode("LxwCCDIcFz1DXRArAw0AFwE=", "ghodeyuk*8");
		new StringBuilder().append(StringDecoder.decode("CAY9AQYcHB1PXCIaHQsXVVUOWEoIGiwLARxVVgo=", "ghodeyuk*8"))
				.append(errorCode);
		// Only the failing URL reaches the listener; the code and description go to the superclass
		// alone.
		if (pageListener != null) {
			pageListener.onPageError(failingUrl);
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling stops the load of any page whose certificate check fails.
		handler.cancel();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		// A non-null bitmap replaces the response with its encoding at quality 100; null lets
		// WebView fetch the resource as usual.
		Bitmap bitmap = getCustomBitmap(request.getUrl().toString(), request.getMethod(), request.getRequestHeaders());
		if (bitmap != null) {
			String mime = getMimeType(request.getUrl().toString(), request.getMethod(), request.getRequestHeaders());
			String encoding = getEncoding(request.getUrl().toString(), request.getMethod(), request.getRequestHeaders());
			return new WebResourceResponse(mime, encoding, compressBitmap(bitmap, 100, request.getUrl().toString()));
		}
		return super.shouldInterceptRequest(view, request);
	}
	/**
	 * Used by WebView before Lollipop, which passes only the URL, so method and headers are null
	 * here.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		Bitmap bitmap = getCustomBitmap(url, null, null);
		if (bitmap != null) {
			String mime = getMimeType(url, null, null);
			String encoding = getEncoding(url, null, null);
			return new WebResourceResponse(mime, encoding, compressBitmap(bitmap, 100, url));
		}
		return super.shouldInterceptRequest(view, url);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		StringDecoder.decode("LxwCCDIcFz1DXRArAw0AFwE=", "ghodeyuk*8");
		new StringBuilder().append(StringDecoder.decode("BAcCCQoXIg5Ibg4NGEQWERoeRlwoHgoWFxARDn9KCyQABQEQGwwK", "ghodeyuk*8"))
				.append(url);
		// Checked first, so bridge URLs never reach the listener or the intent handling; a URL
		// that fails to decode falls through to the later steps.
		if (urlHandler != null && UriUtils.hasPrefix(url)) {
			try {
				urlHandler.parseMessage(URLDecoder.decode(url,
						StringDecoder.decode("EhwJSV0=", "ghodeyuk*8")));
				urlHandler.dispatch();
				return true;
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		
		// interceptUrl is asked before handleUrlLoading, and either one returning true ends the
		// load.
		if (pageListener != null) {
			if (pageListener.interceptUrl(url)) {
				return true;
			}
			if (pageListener.handleUrlLoading(view, url)) {
				return true;
			}
		}
		
		Intent intent = null;
		try {
			// A URL that cannot be parsed is left to WebView to load by returning false.
			intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
		} catch (URISyntaxException e) {
			StringDecoder.decode("LxwCCDIcFz1DXRArAw0AFwE=", "ghodeyuk*8");
			new StringBuilder().append(StringDecoder.decode("JQkLRDArPEs=", "ghodeyuk*8")).append(url)
					.append(StringDecoder.decode("XUg=", "ghodeyuk*8")).append(e.getMessage());
			return false;
		}
		// The browsable category, with no explicit component and no selector, limits the intent to
		// activities that accept links from a browser.
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			intent.setSelector(null);
		}
		
		// For a URL matching intentPattern, if no app declares both an authority filter and a path
		// filter, the WebView loads the URL itself.
		if (intentPattern.matcher(url).matches()) {
			if (!hasDataAuthorityHandler(intent)) {
				return false;
			}
		}
		PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
		// Returning true when no app resolves means the URL is neither opened externally nor
		// loaded in the WebView.
		if (resolveInfo == null) {
			return true;
		}
		
		try {
			String pkg = resolveSchemePackage(url);
			if (intent != null && !TextUtils.isEmpty(pkg)) {
				intent.setPackage(pkg);
			}
			// startActivityIfNeeded with -1 returns false when the current activity would handle
			// the intent itself. The cast throws for a non-Activity context, and that exception is
			// caught below.
			if (((Activity) context).startActivityIfNeeded(intent, -1)) {
				return true;
			}
		} catch (Exception e) {
			StringDecoder.decode("LxwCCDIcFz1DXRArAw0AFwE=", "ghodeyuk*8");
			StringDecoder.decode("BAkBCgoNVRheWRUcTwUGDRwdQ0we", "ghodeyuk*8");
		}
		// Reaching here, including after a caught launch failure, lets the WebView load the URL
		// itself.
		return false;
	}
}
