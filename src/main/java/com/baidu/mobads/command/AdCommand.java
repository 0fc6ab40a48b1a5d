/*
 * Keeps the state of one app download started by an ad click and stores it as a JSON string in
 * private preferences, keyed by package name. A command is built from a package name and title,
 * filled through its setters and public fields, and written with save. load rebuilds it from the
 * same JSON keys, so a key added to save must also be read in load. The private click data (query
 * key, ad id, apid, size, click time, size flag) goes through setters and getters, while download
 * progress lives in public fields.
 */
package com.baidu.mobads.command;

import android.content.Context;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import org.json.JSONObject;

/**
 * An app download started by an ad click. It is kept in the preferences by package name, so a
 * later click finds it.
 */
public class AdCommand {
    /**
     * Name of the preferences file; each package name is one key in it, so saving a second
     * download for the same package overwrites the first.
     */
    private static final String PREFS = "mobads_download_tasks";

    public String packageName;
    public String title;
    public String url;
    public String folder;
    public String filename;
    public String adLogKey;
    public String apoUrl;
    /**
     * A new command starts at NONE, and save writes this status by its enum name for load to parse
     * back.
     */
    public IOAdDownloader.DownloadStatus status = IOAdDownloader.DownloadStatus.NONE;
    public int progress;
    public int notificationId;
    public int initCount;
    /**
     * -1 marks an unknown size; load falls back to -1 as well when the key is absent.
     */
    public long fileSize = -1L;
    public long lastActionTime;
    public Object notificationObject;
    public boolean showNotification;
    /**
     * autoInstall and allowMobileNetwork default to true here, and load uses the same defaults, so
     * an entry saved without these keys keeps them on.
     */
    public boolean autoInstall = true;
    public boolean allowMobileNetwork = true;
    public boolean autoOpen;
    public boolean apoEnabled;
    private String adId;
    private String qk;
    private String apid;
    private long appSize;
    private long clickTime;
    private boolean tooLarge;

    public AdCommand(String packageName, String title) {
        this.packageName = packageName;
        this.title = title;
    }

    public void setClickInfo(String qk, String adId, String url, boolean autoOpen) {
        this.qk = qk;
        this.adId = adId;
        this.url = url;
        this.autoOpen = autoOpen;
    }

    public void setFileInfo(String filename, String folder) {
        this.filename = filename;
        this.folder = folder;
    }

    /**
     * The prod argument is kept in the public adLogKey field, which getProd returns and save
     * writes under "adLogKey".
     */
    public void setProdInfo(String apid, String prod) {
        this.apid = apid;
        this.adLogKey = prod;
    }

    public void setStartTime(long time) {
        this.clickTime = time;
    }

    public void setAppSize(long size) {
        this.appSize = size;
    }

    public void setTooLarge(boolean tooLarge) {
        this.tooLarge = tooLarge;
    }

    public String getAdId() {
        return adId;
    }

    public String getQk() {
        return qk;
    }

    public String getProd() {
        return adLogKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getAppSize() {
        return appSize;
    }

    public long getClickTime() {
        return clickTime;
    }

    public boolean isTooLarge() {
        return tooLarge;
    }

    /**
     * Returns null when nothing is stored for the package, or when parsing fails: a missing or
     * unknown "status" makes getString or valueOf throw, which is caught and logged. Other absent
     * keys take opt defaults: "" for strings, 0 or false otherwise.
     */
    public static AdCommand load(Context context, String packageName) {
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(packageName, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(saved);
            AdCommand c = new AdCommand(packageName, o.optString("title"));
            c.setClickInfo(o.optString("queryKey"), o.optString("adId"), o.optString("url"), o.optBoolean("autoOpen"));
            c.setFileInfo(o.optString("filename"), o.optString("folder"));
            c.setProdInfo(o.optString("apid"), o.optString("adLogKey"));
            // The explicit null fallback keeps an absent apoUrl null, whereas the other strings
            // come back as "".
            c.apoUrl = o.optString("apoUrl", null);
            c.status = IOAdDownloader.DownloadStatus.valueOf(o.getString("status"));
            c.progress = o.optInt("progress");
            c.notificationId = o.optInt("notificationId");
            c.fileSize = o.optLong("fileSize", -1L);
            c.lastActionTime = o.optLong("lastActionTime");
            c.showNotification = o.optBoolean("showNotification");
            c.autoInstall = o.optBoolean("autoInstall", true);
            c.allowMobileNetwork = o.optBoolean("allowMobileNetwork", true);
            c.apoEnabled = o.optBoolean("apoEnabled");
            c.appSize = o.optLong("appSize");
            c.clickTime = o.optLong("clickTime");
            c.tooLarge = o.optBoolean("tooLarge");
            return c;
        } catch (Exception e) {
            XAdSDKFoundationFacade.getInstance().getAdLogger().d(e);
            return null;
        }
    }

    /**
     * Synchronized so two saves of the same object do not build its JSON at once. The new JSON
     * replaces the package's entry, and apply writes it in the background. A null string field is
     * dropped by JSONObject.put, so load returns it as "". notificationObject is not written. Any
     * exception, such as a null status, is logged and leaves the stored entry unchanged.
     */
    public synchronized void save(Context context) {
        try {
            JSONObject o = new JSONObject();
            o.put("title", title).put("queryKey", qk).put("adId", adId).put("url", url).put("autoOpen", autoOpen);
            o.put("filename", filename).put("folder", folder).put("apid", apid).put("adLogKey", adLogKey);
            o.put("apoUrl", apoUrl).put("status", status.name()).put("progress", progress);
            o.put("notificationId", notificationId).put("fileSize", fileSize).put("lastActionTime", lastActionTime);
            o.put("showNotification", showNotification).put("autoInstall", autoInstall);
            o.put("allowMobileNetwork", allowMobileNetwork).put("apoEnabled", apoEnabled);
            o.put("appSize", appSize).put("clickTime", clickTime).put("tooLarge", tooLarge);
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(packageName, o.toString()).apply();
        } catch (Exception e) {
            XAdSDKFoundationFacade.getInstance().getAdLogger().d(e);
        }
    }
}
