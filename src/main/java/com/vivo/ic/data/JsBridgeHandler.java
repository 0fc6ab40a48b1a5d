/*
 * Handles requests from a web page shown in a JsBridgeHost: each public method takes a JSON
 * argument string plus a callback name and performs one device action, and several report back
 * through sendResult, which passes a JSON object with a boolean and a message to the JsResponder.
 * attach must run before any method that uses the context or host, and setResponder before any
 * method that reports a result, since both fields start null. callbackIds holds identifiers
 * registered by the page, and onBackEvent uses them to decide whether the page or the Activity
 * handles the back key. JSON keys, intent actions and messages all come from StringDecoder.decode.
 */
package com.vivo.ic.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ims.snow.StringDecoder;
import com.vivo.ic.json.JsonHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsBridgeHandler {
    /**
     * Receives every sendResult call and resolves module names for finishWithResult.
     */
    private JsResponder mResponder;
    /**
     * Host used for posting work, loading per-callback URLs, window tokens and the refresh switch.
     */
    private JsBridgeHost mWebView;
    private Context mContext;
    /**
     * Fetched lazily by hideKeyboard on its first call, then reused.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Kept free of duplicates by registerCallback and iterated in registration order by
     * onBackEvent.
     */
    private ArrayList<String> callbackIds = new ArrayList<String>();

    /**
     * Returns null when there is no active network, when it is not CONNECTED, or when the type is
     * neither wifi nor mobile. Wifi yields the type name; mobile yields the extra info and the
     * subtype name joined by a decoded separator.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(StringDecoder.decode("BAcBCgAaAQJcURMR", "ghodeyuk*8"));
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return null;
        }
        if (info.getState()!= NetworkInfo.State.CONNECTED) {
            return null;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return info.getTypeName();
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            return info.getExtraInfo() + StringDecoder.decode("OA==", "ghodeyuk*8") + info.getSubtypeName();
        }
        return null;
    }

    public void attach(Context context, JsBridgeHost webView) {
        mContext = context;
        mWebView = webView;
    }

    public void setResponder(JsResponder responder) {
        mResponder = responder;
    }

    public abstract void p(String args, String callbackMethod);

    public abstract void q(String args, String callbackMethod);

    /**
     * The message key is required, so a missing key throws JSONException. A missing or empty
     * duration falls back to LENGTH_SHORT.
     */
    public void showToast(String args, String callbackMethod) throws JSONException {
        requireNonEmpty(args);
        JSONObject obj = new JSONObject(args);
        String message = obj.getString(StringDecoder.decode("EwEfFw==", "ghodeyuk*8"));
        String duration = JsonHelper.getString(StringDecoder.decode("FA0M", "ghodeyuk*8"), obj);
        Toast toast;
        if (TextUtils.isEmpty(duration)) {
            toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        } else {
            // A non-numeric duration throws NumberFormatException to the caller; a numeric one is
            // passed straight to makeText.
            int value = Integer.valueOf(duration);
            toast = Toast.makeText(mContext, message, value);
        }
        toast.show();
    }

    /**
     * A failing put is only printed, and the callback is still invoked with whatever the object
     * holds. With org.json, putting a null msg removes that key, so reportNetworkType sends no
     * message key when offline.
     */
    public void sendResult(boolean success, String msg, String callbackMethod) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode("FQ0cEQkN", "ghodeyuk*8"), success);
            json.put(StringDecoder.decode("EQkDEQA=", "ghodeyuk*8"), msg);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        mResponder.invokeCallback(callbackMethod, null, json.toString());
    }

    public void copyToClipboard(String args, String callbackMethod) throws JSONException {
        requireNonEmpty(args);
        JSONObject obj = new JSONObject(args);
        // The text key is required; the clip label is a fixed decoded string.
        String text = obj.getString(StringDecoder.decode("Ew0XEA==", "ghodeyuk*8"));
        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(StringDecoder.decode("BAQGFAcWFBlO", "ghodeyuk*8"));
        ClipData clipData = ClipData.newPlainText(StringDecoder.decode("KyEtOyY1PDt1cyIxMCkkMDs=", "ghodeyuk*8"), text);
        clip.setPrimaryClip(clipData);
    }

    public void getAppVersion(String args, String callbackMethod) throws JSONException {
        requireNonEmpty(args);
        String pkgname = new JSONObject(args).getString(StringDecoder.decode("FwkMDwQeECVLVQI=", "ghodeyuk*8"));
        PackageInfo packInfo = null;
        try {
            // Flags 0 ask for basic package info only. An unknown package throws
            // NameNotFoundException, which is printed and leaves packInfo null.
            packInfo = mContext.getPackageManager().getPackageInfo(pkgname, 0);
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean success = false;
        if (packInfo != null) {
            success = true;
            // The versionCode and versionName are joined by a decoded separator; for example, code
            // 12 and name 1.2 give 12, the separator, then 1.2.
            sendResult(success, new StringBuilder().append(packInfo.versionCode).append(StringDecoder.decode("OA==", "ghodeyuk*8")).append(packInfo.versionName).toString(), callbackMethod);
        } else {
            // An unknown package reports failure with an empty message.
            sendResult(success, "", callbackMethod);
        }
    }

    /**
     * Open specific url
     */
    public void openUrl(String args, String callbackMethod) throws JSONException {
        // Null or empty args throw a RuntimeException before any JSON parsing.
        requireNonEmpty(args);
        JSONObject json = new JSONObject(args);

        String url = json.getString(StringDecoder.decode("Aw0KFCkQGwA=", "ghodeyuk*8"));
        // The package key is optional; when it is absent, any app able to handle the intent may
        // open the URL.
        String pkg = JsonHelper.getString(StringDecoder.decode("FwkMDwQeECVLVQI=", "ghodeyuk*8"), json);

        Intent intent = new Intent(StringDecoder.decode("BgYLFgoQEUVDVhMNARBLGBYfQ1cJRjktIC4=", "ghodeyuk*8"));
        intent.setData(Uri.parse(url));
        if(!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }

        try {
            mContext.startActivity(intent);
            // On success the original args string is echoed back as the message.
            sendResult(true, args, callbackMethod);
        } catch (Exception ex) {
            // Any exception from startActivity becomes a failure result carrying its message.
            sendResult(false, ex.getMessage(), callbackMethod);
            ex.printStackTrace();
        }
    }

    /**
     * Launch specific Activity
     */
    public void launchApp(String args, String callbackMethod) throws JSONException, PackageManager.NameNotFoundException {
        requireNonEmpty(args);
        JSONObject json = new JSONObject(args);

        // The class name is optional, but the package name is required.
        String className = JsonHelper.getString(StringDecoder.decode("CgkGCiYVFBhZ", "ghodeyuk*8"), json);
        String packageName = json.getString(StringDecoder.decode("FwkMDwQeECVLVQI=", "ghodeyuk*8"));
        // explicit component built from the class name
        if (!TextUtils.isEmpty(className)) {
            Intent intent = new Intent();
            // The class name is appended to the package name after a decoded separator, so
            // className is given relative to the package.
            intent.setComponent(new ComponentName(packageName,
                    packageName + StringDecoder.decode("SQ==", "ghodeyuk*8") + className));
            // like any other app, the page may start only the exported activities of this app
            if (packageName.equals(mContext.getPackageName())
                    && !mContext.getPackageManager().getActivityInfo(intent.getComponent(), 0).exported) {
                // Thrown to the caller, so no result is sent for a refused component.
                throw new SecurityException(intent.getComponent().flattenToShortString());
            }
            // Exceptions from startActivity are not caught here; they propagate and no result is
            // sent.
            mContext.startActivity(intent);
            sendResult(true, args, callbackMethod);
            // fall back to the package's launch intent
        } else {
            PackageManager packageManager = mContext.getPackageManager();
            // Returns null when the package has no launchable activity or is not installed, which
            // leads to the failure branch.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                mContext.startActivity(intent);
                sendResult(true, args, callbackMethod);
            } else {
                StringDecoder.decode("JAcCCQoXPxhoSg4MCAE=", "ghodeyuk*8");
                StringDecoder.decode("BhgfRAsWAUtMVxIGCw==", "ghodeyuk*8");
                sendResult(false, StringDecoder.decode("BhgfRAsWAUtMVxIGCw==", "ghodeyuk*8"), callbackMethod);
            }
        }
    }

    /**
     * Tries up to three intents with the required URL key: the first browser package, then the
     * second if the first is not found, then an intent with no package if either attempt throws.
     * No result is sent on any path.
     */
    public void openInBrowser(String args, String callbackMethod) throws JSONException {
        requireNonEmpty(args);
        JSONObject json = new JSONObject(args);
        String url = json.getString(StringDecoder.decode("EhoD", "ghodeyuk*8"));
        try{
            Intent intent = new Intent(StringDecoder.decode("BgYLFgoQEUVDVhMNARBLGBYfQ1cJRjktIC4=", "ghodeyuk*8"));
            try {
                intent.setData(Uri.parse(url));
                // prefer a specific browser package
                intent.setPackage(StringDecoder.decode("BAcCShMQAwQEWhUHGBcACw==", "ghodeyuk*8"));
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // fall back to a second browser package
                intent.setPackage(StringDecoder.decode("BAcCSgQXERlFUQNGDRYKDgYOWA==", "ghodeyuk*8"));
                mContext.startActivity(intent);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            try{
                // The intent from the failed attempt is not reused; this one has no package set,
                // so the system picks the handler.
                Intent intent = new Intent(StringDecoder.decode("BgYLFgoQEUVDVhMNARBLGBYfQ1cJRjktIC4=", "ghodeyuk*8"));
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                StringDecoder.decode("JAcCCQoXPxhoSg4MCAE=", "ghodeyuk*8");
                StringDecoder.decode("EwAGF0UJHQREXUcMAApCDVUDS0tHCQEdRRsHBF1dFQ==", "ghodeyuk*8");
                // With no handler at all, the method ends silently.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reportNetworkType(String args, String callbackMethod) {
        // args is not read; the message is the network type from getNetworkType, or null.
        sendResult(true, getNetworkType(mContext), callbackMethod);
    }

    public void registerCallback(String args, String callbackMethod) throws JSONException {
        requireNonEmpty(args);
        JSONObject obj = new JSONObject(args);
        String callback = obj.getString(StringDecoder.decode("BQkMDzULEBhZewYEAwYEGh4=", "ghodeyuk*8"));
        // Registering the same id twice keeps a single entry.
        if (!callbackIds.contains(callback)) {
            callbackIds.add(callback);
        }
    }

    public void unregisterCallback(String args, String callbackMethod) throws JSONException {
        requireNonEmpty(args);
        JSONObject obj = new JSONObject(args);
        String callback = obj.getString(StringDecoder.decode("BQkMDzULEBhZewYEAwYEGh4=", "ghodeyuk*8"));
        StringDecoder.decode("JAcCCQoXPxhoSg4MCAE=", "ghodeyuk*8");
        new StringBuilder().append(StringDecoder.decode("EgYdAQIQBh9PSiUJDA9F", "ghodeyuk*8")).append(callback);
        // Removes the single matching entry; an unregistered id leaves the list unchanged.
        callbackIds.remove(callback);
    }

    public void onBackEvent(String args, String callbackMethod) {
        // With no registered callbacks, back handling goes to the Activity, posted through the
        // host so it runs on the host's queue; a non-Activity context does nothing.
        if (callbackIds.size() <= 0) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mContext instanceof Activity) {
                        ((Activity)mContext).onBackPressed();
                    }
                }
            });
            return;
        }
        // With callbacks present, the Activity's back handling is skipped and each id is sent to
        // the page as a URL built from a decoded prefix, the id and a decoded suffix.
        for (int i = 0; i < callbackIds.size(); i ++) {
            String id = callbackIds.get(i);
            mWebView.loadUrl(StringDecoder.decode("DQkZBRYaBwJaTF0=", "ghodeyuk*8")+id+StringDecoder.decode("T0E=", "ghodeyuk*8"));
        }
    }

    public void hideKeyboard(String args, String callbackMethod) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager)mContext.getSystemService(StringDecoder.decode("DgYfEREmGA5eUAgM", "ghodeyuk*8"));
        }
        // Posted so that it runs on the host's queue, using the host's current window token; flags
        // 0 request no special hide behavior.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.hideSoftInputFromWindow(mWebView.getWindowToken(), 0);
            }
        });
    }

    public void setOrientation(String args, String callbackMethod) throws JSONException {
        requireNonEmpty(args);
        JSONObject obj = new JSONObject(args);
        String orientation = obj.getString(StringDecoder.decode("CBoGAQsNFB9DVwk=", "ghodeyuk*8"));
        if (mContext instanceof Activity) {
            Activity activity = (Activity)mContext;
            try {
                // The orientation string must parse as an int; a parse failure is caught below and
                // changes nothing.
                int value = Integer.parseInt(orientation);
                // Only 0 and 1, which are SCREEN_ORIENTATION_LANDSCAPE and
                // SCREEN_ORIENTATION_PORTRAIT, are applied; for example, 2 returns with the
                // orientation unchanged.
                if (value < 0 || value > 1) {
                    StringDecoder.decode("JAcCCQoXPxhoSg4MCAE=", "ghodeyuk*8");
                    StringDecoder.decode("FQ0eEQAKAQ5OdxUBCgoRGAECRVZHBx0NABcBCl5RCAZPARcL", "ghodeyuk*8");
                    return;
                }
                activity.setRequestedOrientation(value);
            } catch (Exception ex) {
                StringDecoder.decode("JAcCCQoXPxhoSg4MCAE=", "ghodeyuk*8");
                StringDecoder.decode("FQ0eEQAKAQ5OdxUBCgoRGAECRVZHDR0W", "ghodeyuk*8");
            }
        } else {
            StringDecoder.decode("JAcCCQoXPxhoSg4MCAE=", "ghodeyuk*8");
            StringDecoder.decode("FQ0eEQAKAQ5OdxUBCgoRGAECRVZHDR0WRRoaBV5dHxw=", "ghodeyuk*8");
        }
    }

    public void finishWithResult(String args, String callbackMethod) {
        // Empty args throw here, so the Activity is not finished in that case.
        requireNonEmpty(args);
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject obj = new JSONObject(args);
                String module = obj.getString(StringDecoder.decode("AR0BKgQUEA==", "ghodeyuk*8"));
                // The module name is resolved by the responder; an unknown name skips the invoke
                // but still finishes.
                JsModule invokeModule = mResponder.findModule(module);
                if (invokeModule != null) {
                    // The nested object is forwarded as a string, together with the same callback
                    // name.
                    invokeModule.invoke(obj.getJSONObject(StringDecoder.decode("FwkdBQg=", "ghodeyuk*8")).toString(), callbackMethod);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs after the module call and after any caught exception, so a valid request always
        // ends a hosting Activity.
        if (mContext instanceof Activity) {
            ((Activity)mContext).finish();
        }
    }

    public void setImmersive(String args, String callbackMethod) {
        requireNonEmpty(args);
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject obj = new JSONObject(args);
                String value = obj.getString(StringDecoder.decode("AR0DCA==", "ghodeyuk*8"));
                // Only an exact match with the decoded value enables fullscreen; any other value
                // disables it.
                if (StringDecoder.decode("ExoaAQ==", "ghodeyuk*8").equals(value)) {
                    // A non-Activity context throws ClassCastException here, which the catch below
                    // prints.
                    ChromeClient.setFullscreen((Activity)mContext, true,
                            null);
                } else {
                    ChromeClient.setFullscreen((Activity)mContext, false,
                            null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setRefreshEnabled(String args, String callbackMethod) {
        requireNonEmpty(args);
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject obj = new JSONObject(args);
                String value = obj.getString(StringDecoder.decode("AgYOBgkc", "ghodeyuk*8"));
                // As in setImmersive, only an exact match enables refresh; every other value
                // disables it.
                if (StringDecoder.decode("ExoaAQ==", "ghodeyuk*8").equals(value)) {
                    mWebView.setRefreshEnabled(true);
                } else {
                    mWebView.setRefreshEnabled(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void requireNonEmpty(Object target) {
        // Non-null arguments of other types always pass; only null or an empty String is rejected.
        if (target == null || (target instanceof String && TextUtils.isEmpty((String)target))) {
            throw new RuntimeException(StringDecoder.decode("CAoFAQYNVQhLVkAcTwYAWRseRlQ=", "ghodeyuk*8"));
        }
    }
}
