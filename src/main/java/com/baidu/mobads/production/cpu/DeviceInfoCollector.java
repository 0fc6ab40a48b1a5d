/*
 * Gathers screen, identifier, operator, connectivity and Wi-Fi details and writes each as a cookie
 * through the WebView CookieManager. It then returns a key built from the placement id and either
 * a content id or a scenario index. Both constructors set up the cookie manager and the operator
 * code sets, so buildUserKey can be called right away; each call collects everything again and
 * rewrites every cookie. The Wi-Fi, connectivity and version probes catch their own exceptions and
 * fall back to null, 0, false or an empty string instead of throwing.
 */
package com.baidu.mobads.production.cpu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.mobads.interfaces.utils.IXAdCommonUtils;
import com.baidu.mobads.interfaces.utils.IXAdSystemUtils;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.ims.snow.u796;

import java.util.HashSet;
import java.util.Set;

/**
 * All information needed for Cpu Ad request.
 */
public class DeviceInfoCollector {

    private Context context;
    private String placementId;
    /**
     * A non-null contentId selects the content form of the key. The index constructor leaves it
     * null, and the content constructor sets newsScenarioIndex to -1.
     */
    private String contentId;
    private int newsScenarioIndex;

    /**
     * Taken from the shared facade at creation, before either constructor body runs.
     */
    private IXAdSystemUtils systemUtils = XAdSDKFoundationFacade.getInstance().getSystemUtils();
    private IXAdCommonUtils commonUtils = XAdSDKFoundationFacade.getInstance().getCommonUtils();

    private CookieManager cookieManager;
    /**
     * Filled by initOperatorSets; getOperatorType checks them by exact string match in the order
     * mobile, unicom, telecom.
     */
    private Set<String> mobileOperatorCodes;
    private Set<String> unicomOperatorCodes;
    private Set<String> telecomOperatorCodes;

    public DeviceInfoCollector(Context context, int newsScenarioIndex, String placementId) {
        this.context = context;
        this.newsScenarioIndex = newsScenarioIndex;
        this.placementId = placementId;
        this.contentId = null;
        initCookieManager();
        initOperatorSets();
    }

    public DeviceInfoCollector(Context context, String contentId, String placementId) {
        this.context = context;
        this.contentId = contentId;
        this.placementId = placementId;
        this.newsScenarioIndex = -1;
        initCookieManager();
        initOperatorSets();
    }

    /**
     * Cookies are written first, on every call. Example: with placementId P and contentId C the
     * key is fixed text, P, fixed text, C. With a null contentId and index 3 it is fixed text, 3,
     * fixed text, P, so the placement id moves from first value to last.
     */
    public String buildUserKey() {
        collectDeviceInfo();
        if (contentId != null) {
            return u796.֏("") + placementId + u796.֏("") + contentId;
        }
        return u796.֏("") + newsScenarioIndex + u796.֏("") + placementId;
    }

    private String normalizeMacAddress(String mac) {
        // A null MAC stays null, and putCookie then writes it as the text null.
        if (mac == null) {
            return null;
        }
        // Replaces every occurrence of one fixed string with another.
        return mac.replace(u796.֏(""), u796.֏(""));
    }

    private void putCookie(String key, Object value) {
        // StringBuffer.append turns a null value into the text null, so absent values still
        // produce a cookie entry.
        StringBuffer cookie = new StringBuffer().append(key).append(u796.֏("")).append(value).append(u796.֏(""));
        try {
            // Any Throwable is printed and that cookie is skipped, including one from a null
            // cookieManager left by a failed init. The later cookies are still attempted.
            cookieManager.setCookie(u796.֏(""), cookie.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initCookieManager() {
        // On older platform levels CookieSyncManager must exist before CookieManager is used. Each
        // step has its own try, so a failure here does not stop the next one.
        try {
            CookieSyncManager.createInstance(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initOperatorSets() {
        // Rebuilt for each instance, so every collector carries its own copies.
        mobileOperatorCodes = new HashSet<String>();
        mobileOperatorCodes.add(u796.֏(""));
        mobileOperatorCodes.add(u796.֏(""));
        mobileOperatorCodes.add(u796.֏(""));

        telecomOperatorCodes = new HashSet<String>();
        telecomOperatorCodes.add(u796.֏(""));
        telecomOperatorCodes.add(u796.֏(""));

        unicomOperatorCodes = new HashSet<String>();
        unicomOperatorCodes.add(u796.֏(""));
        unicomOperatorCodes.add(u796.֏(""));
    }

    private void collectDeviceInfo() {
        Rect screenRect = commonUtils.getScreenRect(context);
        final int screenHeight = screenRect.height();
        final int screenWidth = screenRect.width();
        // Wi-Fi details are read only when the active network is Wi-Fi. Otherwise MAC and SSID are
        // null and RSSI is 0, and these defaults are still written as cookies.
        final boolean isWifiConnected = isWifiConnected();
        String wifiMac = isWifiConnected ?
                normalizeMacAddress(getWifiMacAddress()) : null;
        final int wifiRssi = isWifiConnected ? getWifiRssi() : 0;
        final String wifiSsid = isWifiConnected ? getWifiSsid() : null;
        final String cuid = systemUtils.getCUID(context);

        // Fourteen cookies are written in this fixed order, each under its own fixed name.
        putCookie(u796.֏(""), getAppVersionName());
        putCookie(u796.֏(""), systemUtils.getIMEI(context));
        putCookie(u796.֏(""), systemUtils.getAndroidId(context));
        putCookie(u796.֏(""), normalizeMacAddress(systemUtils.getMacAddress(context)));
        putCookie(u796.֏(""), cuid);
        putCookie(u796.֏(""), DeviceTypeHelper.getDeviceType(context));
        putCookie(u796.֏(""), getOperatorType());
        // Always written as the constant 1.
        putCookie(u796.֏(""), 1);
        putCookie(u796.֏(""), screenHeight);
        putCookie(u796.֏(""), screenWidth);
        putCookie(u796.֏(""), wifiMac);
        putCookie(u796.֏(""), wifiRssi);
        putCookie(u796.֏(""), wifiSsid);
        // The connection flag is written as 1 or 0 rather than true or false.
        putCookie(u796.֏(""), isWifiConnected ? 1 : 0);
    }

    private boolean isWifiConnected() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    u796.֏(""));
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // No active network gives false, and so does any network type other than Wi-Fi.
            return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private int getWifiRssi() {
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(u796.֏(""));
            final WifiInfo conn = wifiMgr.getConnectionInfo();
            // Gives 0 when there is no connection info or the lookup throws.
            return conn == null ? 0 : conn.getRssi();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private String getWifiSsid() {
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(u796.֏(""));
            final WifiInfo conn = wifiMgr.getConnectionInfo();
            String ssid = conn == null ? "" : conn.getSSID();
            // When the SSID begins and ends with the fixed marker, one character is dropped from
            // each end, so a 10-character value becomes 8. A one-character value matching both
            // ends makes substring throw, and the catch turns that into an empty string.
            if (ssid.startsWith(u796.֏("")) && ssid.endsWith(u796.֏(""))) {
                return ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getWifiMacAddress() {
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(u796.֏(""));
            final WifiInfo conn = wifiMgr.getConnectionInfo();
            // Gives null when there is no connection info, but the empty string below if the
            // lookup throws.
            return conn == null ? null : conn.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getAppVersionName() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = info == null ? null : info.versionName;
            // A fixed substring in the version name is replaced. A missing package or a null name
            // gives null.
            return versionName == null ? null : versionName.replace(u796.֏(""), u796.֏(""));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private int getOperatorType() {
        // Returns 0 for no operator code; 1, 2 or 3 for a match in the mobile, unicom or telecom
        // set; and 99 for any other code.
        String operatorCode = systemUtils.getNetworkOperator(context);
        if (operatorCode == null) {
            return 0;
        } else if (mobileOperatorCodes.contains(operatorCode)) {
            return 1;
        } else if (unicomOperatorCodes.contains(operatorCode)) {
            return 2;
        } else if (telecomOperatorCodes.contains(operatorCode)) {
            return 3;
        }
        return 99;
    }

}
