package com.qq.e.comm.managers.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ids and cloud settings that the status report brings back, kept across starts. A cloud
 * setting is stored together with its signature, which the next report sends back. The context
 * setting holds only for this process.
 */
public class SM {
    private static final String PREFS = "qq_e_setting";
    private static final String SUID = "suid";
    private static final String SID = "sid";
    private static final String DEV_SIG = "dev_sig";
    private static final String DEV_SETTING = "dev_setting";
    private static final String SDK_SIG = "sdk_sig";
    private static final String SDK_SETTING = "sdk_setting";

    private final SharedPreferences prefs;
    private volatile String contextSetting;

    public SM(Context context) {
        // The preferences file is private to the app.
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getSuid() {
        // This is null until a report has stored a value; the same holds for the other getters.
        return prefs.getString(SUID, null);
    }

    public String getSid() {
        return prefs.getString(SID, null);
    }

    public String getDevCloudSettingSig() {
        return prefs.getString(DEV_SIG, null);
    }

    public String getSdkCloudSettingSig() {
        return prefs.getString(SDK_SIG, null);
    }

    public void updateSUID(String suid) {
        prefs.edit().putString(SUID, suid).apply();
    }

    public void updateSID(String sid) {
        prefs.edit().putString(SID, sid).apply();
    }

    public void updateDEVCloudSetting(String sig, String setting) {
        // The signature and the setting are written in one edit so they stay paired. apply writes
        // to disk later, but reads in this process see the new values at once.
        prefs.edit().putString(DEV_SIG, sig).putString(DEV_SETTING, setting).apply();
    }

    public void updateSDKCloudSetting(String sig, String setting) {
        prefs.edit().putString(SDK_SIG, sig).putString(SDK_SETTING, setting).apply();
    }

    public void updateContextSetting(String setting) {
        // This setting is kept in memory only and is lost when the process ends.
        this.contextSetting = setting;
    }
}
