/*
 * Turns a page's file-upload request into an activity launch and later hands the chosen Uri back
 * to the page. openFileChooser picks an intent and a request code from a single accept type: 241
 * for type 1, 242 for the capture launched from type 1, 243 for types 3 and 5, and 244 for
 * anything else. The host's result reaches onActivityResult through ChromeClient, which answers
 * whichever callback is stored and clears both. captureFile is shared between the capture launch
 * and its result.
 */
package com.vivo.ic.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.ims.snow.StringDecoder;

import java.io.File;

public class FileChooser {

	private ChromeClient chromeClient;
	private File captureFile = null;
	private Context context;
	private ValueCallback<Uri> uploadMessage;
	/**
	 * ChromeClient sets the array callback, and openFileChooser sets the single one; both are
	 * answered and cleared together.
	 */
	private ValueCallback<Uri[]> uploadMessageArray;

	public FileChooser(Context context, ChromeClient chromeclient) {
		this.context = context;
		chromeClient = chromeclient;
	}

	// Maps a single accept type to 1, 3 or 5; mixed or unknown types give 0.
	private static int parseAcceptType(String acceptTypes) {
		if (TextUtils.isEmpty(acceptTypes)) {
			return 0;
		}
		// Each marker adds a distinct odd weight, so one match gives 1, 3 or 5. Two matches give
		// an even sum (4, 6 or 8), and all three give 9; the check below turns both cases into 0.
		int type = 0;
		if (acceptTypes.contains(StringDecoder.decode("DgUOAwBW", "ghodeyuk*8"))) {
			type += 1;
		}
		if (acceptTypes.contains(StringDecoder.decode("EQELAQpW", "ghodeyuk*8"))) {
			type += 3;
		}
		if (acceptTypes.contains(StringDecoder.decode("Bh0LDQpW", "ghodeyuk*8"))) {
			type += 5;
		}
		if (type % 2 == 0 || type > 5) {
			return 0;
		}
		return type;
	}

	/**
	 * Starts the given package's activity for result, writing its output to a new capture file.
	 * 
	 * @param pkgName
	 */
	private void startCaptureForPackage(String pkgName) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent();
		PackageManager packageManager = context.getPackageManager();

		// The package is pinned only when it has a launch intent; otherwise any app that handles
		// the action may receive the intent.
		if (null != packageManager.getLaunchIntentForPackage(pkgName)) {
			intent.setPackage(pkgName);
		}
		intent.setAction(StringDecoder.decode("BgYLFgoQEUVHXQMBDkoEGgECRVZJISIlIjwqKGtoMz09IQ==", "ghodeyuk*8"));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

		// Kept in the field so that onActivityResult can turn the same file into the result Uri
		// for request 242.
		captureFile = chromeClient.createCaptureFile();
		Uri outputFileUri = chromeClient.fileToUri(captureFile);
		intent.putExtra(StringDecoder.decode("CB0bFBAN", "ghodeyuk*8"), outputFileUri);
		if (context instanceof Activity) {
			Activity activity = (Activity)context;
			if (activity != null) {
				activity.startActivityForResult(intent, 242);
			}
		}
	}

	/**
	 * Tries one fixed package, then a second; if neither launch resolves, the page is answered as
	 * cancelled so its callback does not stay open.
	 */
	public void launchCaptureApp() {
		try {
			startCaptureForPackage(StringDecoder.decode("BAcCSgQXERlFUQNGDAUIHAcK", "ghodeyuk*8"));
		} catch (ActivityNotFoundException ex1) {
			try {
				startCaptureForPackage(StringDecoder.decode("BAcCSgQXERlFUQNGDhARGBYDSVkKDR0F", "ghodeyuk*8"));
			} catch (ActivityNotFoundException ex2) {
				ex2.printStackTrace();
				onActivityResult(242, Activity.RESULT_CANCELED, null);
			}
		}
	}

	/**
	 * Hands the picked Uri, or the captured file's for the camera request, to the page's callback;
	 * a cancelled pick hands null. The callback is then cleared, so the page can open another chooser.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only codes 241 to 244 belong to this chooser.
		if (requestCode < 241 || requestCode > 244) {
			return;
		}
		Uri result = null;
		if (resultCode == Activity.RESULT_OK) {
			// Example: an OK result on 242 gives the capture file's Uri whatever data holds, while
			// an OK result on 243 with null data gives null, which the array callback receives as
			// null rather than as an empty array.
			result = requestCode == 242 ? chromeClient.fileToUri(captureFile) : data == null ? null : data.getData();
		}
		if (uploadMessageArray != null) {
			uploadMessageArray.onReceiveValue(result == null ? null : new Uri[] {result});
		}
		if (uploadMessage != null) {
			uploadMessage.onReceiveValue(result);
		}
		uploadMessageArray = null;
		uploadMessage = null;
	}

	public void setUploadMessageArray(ValueCallback<Uri[]> uploadMsgs) {
		uploadMessageArray = uploadMsgs;
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String[] acceptTypes,
			boolean capture) {
		uploadMessage = uploadMsg;
		Intent intent = null;
		// 243 is the default, kept for types 3 and 5; the other cases overwrite it.
		int requestCode = 243;

		int acceptType = 0;
		// Several accept types at once are treated like an unknown type and fall to the default
		// case.
		if (acceptTypes != null && acceptTypes.length == 1) {
			acceptType = parseAcceptType(acceptTypes[0]);
		}
		switch (acceptType) {
			case 1:
				requestCode = 241;
				// With capture on, the picker is skipped: the capture app runs under 242, or
				// nothing runs when a subclass handles capture itself.
				if (capture) {
					if (!chromeClient.isCustomCaptureEnabled()) {
						launchCaptureApp();
					}
					return;
				}
				intent = new Intent(StringDecoder.decode("BgYLFgoQEUVDVhMNARBLGBYfQ1cJRj8tJjI=",
						"ghodeyuk*8"));
				intent.setType(StringDecoder.decode("DgUOAwBWXw==", "ghodeyuk*8"));
				break;
			case 3:
				intent = new Intent(StringDecoder.decode("BgYLFgoQEUVDVhMNARBLGBYfQ1cJRj8tJjI=",
						"ghodeyuk*8"));
				intent.setType(StringDecoder.decode("EQELAQpWXw==", "ghodeyuk*8"));
				break;
			case 5:
				if (capture) {
					intent = new Intent(StringDecoder.decode("BgYLFgoQEUVaSggeBgAAC1smT1wOCTwQCgsQRXh9JCc9IDoqOj5kfA==",
							"ghodeyuk*8"));
				} else {
					intent = new Intent(StringDecoder.decode("BgYLFgoQEUVDVhMNARBLGBYfQ1cJRighMSY2JGRsIiY7",
							"ghodeyuk*8"));
					intent.setType(StringDecoder.decode("Bh0LDQpWXw==", "ghodeyuk*8"));
					intent.addCategory(StringDecoder.decode("BgYLFgoQEUVDVhMNARBLGhQfT18IGhZKKikwJWt6Ky0=", "ghodeyuk*8"));
				}
				break;
			default:
				intent = new Intent(StringDecoder.decode("BAcCSgQXERlFUQNGCQ0JHBgKRFkADR1KKDwmOGt/IjcpLSk8KjhvdCIrOys3",
						"ghodeyuk*8"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				requestCode = 244;
				break;
		}

		StringDecoder.decode("LzwiKCMQGQ5/SAsHDgAACw==", "ghodeyuk*8");
		new StringBuilder().append(StringDecoder.decode("FBwOFhE4Fh9DTg4cFkQEGhYOWkwzER8BXw==", "ghodeyuk*8"))
				.append(acceptTypes);
		// A failed or impossible launch is answered as cancelled with the same code, so the
		// callbacks are cleared and a later chooser can open.
		if (context instanceof Activity) {
			try {
				((Activity)context).startActivityForResult(intent, requestCode);
			} catch (Exception e) {
				e.printStackTrace();
				StringDecoder.decode("LzwiKCMQGQ5/SAsHDgAACw==", "ghodeyuk*8");
				StringDecoder.decode("FBwOFhE4Fh9DTg4cFkQACwc=", "ghodeyuk*8");
				onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
			}
		} else {
			onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
		}
	}

}
