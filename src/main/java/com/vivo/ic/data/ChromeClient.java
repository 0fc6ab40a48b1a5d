/*
 * Connects a WebView's browser-side events to the host: it passes load progress and titles to a
 * PageListener, lays a page's fullscreen view over the activity's decor view, answers geolocation
 * prompts, and hands file-upload requests to a FileChooser built in the constructor. The host must
 * pass its activity results to onActivityResult so the chooser can answer the waiting page.
 * Fullscreen views are shown only when the context is an Activity, and subclasses can change
 * behaviour through isOriginAllowed, isCustomCaptureEnabled, fileToUri and getDecorFrame.
 */
package com.vivo.ic.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ims.snow.StringDecoder;

import java.io.File;

public class ChromeClient extends WebChromeClient {
	
	private Context context;
	private PageListener pageListener;
	/**
	 * Set together in onShowCustomView and cleared in onHideCustomView; a non-null customView
	 * means a fullscreen view is showing.
	 */
	private CustomViewCallback customViewCallback;
	private View customView;
	//file
	private FileChooser fileChooser;
	
	/**
	 * Shared by all instances; makes the fullscreen view fill the whole decor frame.
	 */
	private final static ViewGroup.LayoutParams fullscreenParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	
	public ChromeClient(Context context) {
		fileChooser = new FileChooser(context, this);
		this.context = context;
	}
	
	/**
	 * Static, so it needs no instance: enable adds the window's FLAG_FULLSCREEN and disable clears
	 * it, and when a view is given, its system UI flags are set to hide the status and navigation
	 * bars (immersive sticky) or reset.
	 */
	public static void setFullscreen(Activity activity, boolean enable, View customView) {
		final Window window = activity.getWindow();
		final WindowManager.LayoutParams winParams = window.getAttributes();

		if (customView != null) {
			int SYSTEM_UI_FULLSCREEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

			// Starting from 0 means that disabling clears every system UI flag on the view, not
			// only the fullscreen ones.
			int newUiOptions = 0;
			if (enable) {
				newUiOptions |= SYSTEM_UI_FULLSCREEN;
			}
			customView.setSystemUiVisibility(newUiOptions);
		}
		
		int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		if (enable) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		window.setAttributes(winParams);
	}
	
	/**
	 * False for a non-Activity context, so the JS dialog handlers below then fall through to the
	 * default behaviour.
	 */
	private boolean isActivityFinishing() {
		return context instanceof Activity && ((Activity)context).isFinishing();
	}
	
	protected Uri fileToUri(File file) {
		return Uri.fromFile(file);
	}
	
	/**
	 * Builds a file in a fixed folder on external storage, creating the folder if it is absent,
	 * with a name formatted from the current time in milliseconds, so captures made in different
	 * milliseconds get distinct names.
	 */
	public File createCaptureFile() {
		String path = Environment.getExternalStorageDirectory() + File.separator
				+ StringDecoder.decode("EA0NEgwcAg==", "ghodeyuk*8");
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return new File(path, String.format(StringDecoder.decode("LiUoO0AKWwFaXw==", "ghodeyuk*8"),System.currentTimeMillis()));
	}
	
	/**
	 * The host activity hands its activity results here, so the file chooser can answer the page.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// FileChooser ignores request codes outside its own range, so every result can be passed
		// in here.
		fileChooser.onActivityResult(requestCode, resultCode, data);
	}
	
	public void setPageListener(PageListener listener) {
		pageListener = listener;
	}
	
	/**
	 * The default denies every origin.
	 */
	protected boolean isOriginAllowed(String origin) {
		return false;
	}
	
	/**
	 * When true, an image request with capture set launches nothing in FileChooser, so the
	 * subclass handles capture.
	 */
	protected boolean isCustomCaptureEnabled() {
		return false;
	}
	
	/**
	 * Assumes the context is an Activity whose decor view is a FrameLayout; otherwise the cast
	 * throws.
	 */
	protected FrameLayout getDecorFrame() {
		return (FrameLayout)((Activity)context).getWindow().getDecorView();
	}
	//override
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		String log = StringDecoder.decode("JAcBFwoVEFEK", "ghodeyuk*8") + consoleMessage.message()
				+ " " + consoleMessage.sourceId() + StringDecoder.decode("XQ==", "ghodeyuk*8") + consoleMessage.lineNumber();
		switch (consoleMessage.messageLevel()) {
			case TIP:
				StringDecoder.decode("LxwCCDIcFyhCSggFCicJEBAFXg==", "ghodeyuk*8");
				new StringBuilder().append(StringDecoder.decode("DQkZBQYLHBteFQQHARcKFRBRfnE3Uk8=", "ghodeyuk*8")).append(log);
				break;
			case LOG:
				StringDecoder.decode("LxwCCDIcFyhCSggFCicJEBAFXg==", "ghodeyuk*8");
				new StringBuilder().append(StringDecoder.decode("DQkZBQYLHBteFQQHARcKFRBRZncgUk8=", "ghodeyuk*8")).append(log);
				break;
			case WARNING:
				StringDecoder.decode("LxwCCDIcFyhCSggFCicJEBAFXg==", "ghodeyuk*8");
				new StringBuilder().append(StringDecoder.decode("DQkZBQYLHBteFQQHARcKFRBRfXk1JiYqIkNV", "ghodeyuk*8")).append(log);
				break;
			case ERROR:
				StringDecoder.decode("LxwCCDIcFyhCSggFCicJEBAFXg==", "ghodeyuk*8");
				new StringBuilder().append(StringDecoder.decode("DQkZBQYLHBteFQQHARcKFRBRb2o1Jz1eRQ==", "ghodeyuk*8")).append(log);
				break;
			case DEBUG:
				StringDecoder.decode("LxwCCDIcFyhCSggFCicJEBAFXg==", "ghodeyuk*8");
				new StringBuilder().append(StringDecoder.decode("DQkZBQYLHBteFQQHARcKFRBRbn0lPSheRQ==", "ghodeyuk*8")).append(log);
				break;
			default:
				break;
		}
		return true;
	}
	
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// The final false tells WebView not to retain the answer, so the same origin is asked
		// again next time.
		callback.invoke(origin, isOriginAllowed(origin), false);
	}
	
	@Override
	public void onHideCustomView() {
		// Acts only while a custom view is showing: the view is removed, fullscreen is turned off,
		// the page's callback is told, and the screen is held in portrait.
		if (customView != null) {
			Activity activity = (Activity)context;
			getDecorFrame().removeView(customView);
			
			setFullscreen(activity, false, customView);
			customView = null;
			
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
			}
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onHideCustomView();
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// While the activity is finishing, returning true marks the dialog handled, so none is
		// shown over a closing window.
		if (isActivityFinishing()) {
			return true;
		}
		return super.onJsAlert(view, url, message, result);
	}
	
	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		if (isActivityFinishing()) {
			return true;
		}
		return super.onJsBeforeUnload(view, url, message, result);
	}
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		if (isActivityFinishing()) {
			return true;
		}
		return super.onJsConfirm(view, url, message, result);
	}
	
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
			JsPromptResult result) {
		if (isActivityFinishing()) {
			return true;
		}
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (pageListener != null) {
			pageListener.onProgressChanged(newProgress);
		}
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (pageListener != null) {
			pageListener.onTitleReceived(title);
		}
		super.onReceivedTitle(view, title);
	}
	
	@Override
	public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
		// A second request while a view is already showing is refused by telling its callback to
		// hide at once.
		if (this.customView != null) {
			customViewCallback.onCustomViewHidden(); 
			return;
		} 
		// With a non-Activity context the view is neither shown nor stored.
		if (context instanceof Activity) {
			Activity activity = (Activity)context;
			getDecorFrame().addView(view, fullscreenParams);
			customView = view;
			this.customViewCallback = customViewCallback;
			setFullscreen(activity, true, customView);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onShowCustomView(view, customViewCallback);
	}
	
	@Override
	public boolean onShowFileChooser(WebView view,
			ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// Stored first so that FileChooser.onActivityResult can return the picked Uri as an array;
		// the single-Uri callback is passed as null.
		fileChooser.setUploadMessageArray(filePathCallback);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String[] fileTypes = fileChooserParams.getAcceptTypes();
			boolean capture = fileChooserParams.isCaptureEnabled();
			fileChooser.openFileChooser(null, fileTypes, capture);
		}
		// Returning true tells WebView the callback will be answered later, through
		// onActivityResult.
		return true;
	}
	
}
