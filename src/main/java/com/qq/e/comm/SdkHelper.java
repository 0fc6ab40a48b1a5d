/*
 * Gathers static helpers used around an SDK plugin: turning raw error codes into public AdError
 * codes, flattening plugin, setting, app and device status objects into JSONObjects, checking that
 * the host app holds the needed permissions and declares the ad activity and download service,
 * extracting a plugin bundled in assets to a file, and gzip-compressing or decompressing byte
 * arrays. The static methods share no state and can be called in any order. checkEnvironment runs
 * its three checks in sequence and stops at the first failure. copyAssetPlugin writes the status
 * file before it writes any plugin bytes. An instance only carries a plugin name and a
 * SettingConfig handed in at construction.
 */
package com.qq.e.comm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;

import com.ims.snow.StringDecoder;
import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.setting.SettingConfig;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold two values for later reads; every other member is static and ignores them.
 */
public class SdkHelper {

    private String pluginName;
    private SettingConfig setting;

    /**
     * Stores both references as given, with no null checks, so either getter can return null.
     */
    public SdkHelper(String pluginName, SettingConfig setting) {
        this.pluginName = pluginName;
        this.setting = setting;
    }

    // Maps a raw error code to the SDK's public AdError code.
    public static AdError toAdError(int errorCode) {
        // Most cases pair a short code with its public code, so an already public code maps to
        // itself: 301 and 200101 both give 2001, and 2001 also gives 2001. Some inputs have a
        // target of their own: 800 is the only input giving 4012, 107034 the only one giving 5010
        // and 107035 the only one giving 4013. The 4001xx cases and the default append the raw
        // code to the message. For example, 400102 gives code 4001 with a message ending in
        // 400102, and 12345 gives 6000 with a message ending in 12345.
        switch (errorCode) {
            case 300:
            case 2001:
                return new AdError(2001, StringDecoder.decode("", "ghodeyuk*8"));
            case 301:
            case 200101:
                return new AdError(2001, StringDecoder.decode("", "ghodeyuk*8"));
            case 302:
            case 200102:
                return new AdError(2001, StringDecoder.decode("", "ghodeyuk*8"));
            case 303:
            case 200103:
                return new AdError(2001, StringDecoder.decode("", "ghodeyuk*8"));
            case 400:
            case 403:
            case 3001:
                return new AdError(3001, StringDecoder.decode("", "ghodeyuk*8"));
            case 404:
            case 4011:
                return new AdError(4011, StringDecoder.decode("", "ghodeyuk*8"));
            case 405:
            case 5007:
                return new AdError(5007, StringDecoder.decode("", "ghodeyuk*8"));
            case 406:
            case 5008:
                return new AdError(5008, StringDecoder.decode("", "ghodeyuk*8"));
            case 500:
            case 4003:
                return new AdError(4003, StringDecoder.decode("", "ghodeyuk*8"));
            case 501:
            case 5004:
                return new AdError(5004, StringDecoder.decode("", "ghodeyuk*8"));
            case 502:
            case 5001:
                return new AdError(5001, StringDecoder.decode("", "ghodeyuk*8"));
            case 600:
            case 4004:
                return new AdError(4004, StringDecoder.decode("", "ghodeyuk*8"));
            case 601:
            case 3003:
                return new AdError(3003, StringDecoder.decode("", "ghodeyuk*8"));
            case 602:
            case 4002:
                return new AdError(4002, StringDecoder.decode("", "ghodeyuk*8"));
            case 603:
            case 200201:
                return new AdError(2002, StringDecoder.decode("", "ghodeyuk*8"));
            case 604:
            case 200202:
                return new AdError(2002, StringDecoder.decode("", "ghodeyuk*8"));
            case 606:
            case 4005:
                return new AdError(4005, StringDecoder.decode("", "ghodeyuk*8"));
            case 607:
            case 4006:
                return new AdError(4006, StringDecoder.decode("", "ghodeyuk*8"));
            case 608:
            case 4009:
                return new AdError(4009, StringDecoder.decode("", "ghodeyuk*8"));
            case 700:
            case 5002:
                return new AdError(5002, StringDecoder.decode("", "ghodeyuk*8"));
            case 701:
            case 5003:
                return new AdError(5003, StringDecoder.decode("", "ghodeyuk*8"));
            case 800:
                return new AdError(4012, StringDecoder.decode("", "ghodeyuk*8"));
            case 2002:
                return new AdError(2002, StringDecoder.decode("", "ghodeyuk*8"));
            case 4001:
                return new AdError(4001, StringDecoder.decode("", "ghodeyuk*8"));
            case 4008:
                return new AdError(4008, StringDecoder.decode("", "ghodeyuk*8"));
            case 5005:
            case 109506:
                return new AdError(5005, StringDecoder.decode("", "ghodeyuk*8"));
            case 5006:
            case 107030:
                return new AdError(5006, StringDecoder.decode("", "ghodeyuk*8"));
            case 5009:
            case 109507:
                return new AdError(5009, StringDecoder.decode("", "ghodeyuk*8"));
            case 107034:
                return new AdError(5010, StringDecoder.decode("", "ghodeyuk*8"));
            case 107035:
                return new AdError(4013, StringDecoder.decode("", "ghodeyuk*8"));
            case 400101:
                return new AdError(4001, StringDecoder.decode("", "ghodeyuk*8") + errorCode);
            case 400102:
                return new AdError(4001, StringDecoder.decode("", "ghodeyuk*8") + errorCode);
            case 400103:
                return new AdError(4001, StringDecoder.decode("", "ghodeyuk*8") + errorCode);
            case 400104:
                return new AdError(4001, StringDecoder.decode("", "ghodeyuk*8") + errorCode);
            default:
                return new AdError(6000, StringDecoder.decode("", "ghodeyuk*8") + errorCode);
        }
    }

    public static JSONObject pluginToJson(PM pm) throws JSONException {
        JSONObject obj = new JSONObject();
        // no plugin manager: an empty object, as for the other builders
        if (pm == null) {
            return obj;
        }
        // putOpt skips a null value, so a null SDK or plugin version leaves its key out instead of
        // storing JSON null.
        obj.putOpt(StringDecoder.decode("", "ghodeyuk*8"), SDKStatus.getSDKVersion());
        obj.putOpt(StringDecoder.decode("", "ghodeyuk*8"), pm.getPluginVersion());
        return obj;
    }

    public static JSONObject settingToJson(SM setting) throws JSONException {
        JSONObject obj = new JSONObject();
        // A null manager yields an empty object, and null suid or sid values are skipped by
        // putOpt.
        if (setting != null) {
            obj.putOpt(StringDecoder.decode("", "ghodeyuk*8"), setting.getSuid());
            obj.putOpt(StringDecoder.decode("FAEL", "ghodeyuk*8"), setting.getSid());
        }
        return obj;
    }

    public static JSONObject appStatusToJson(APPStatus appStatus) throws JSONException {
        JSONObject obj = new JSONObject();
        // The four app fields go in under fixed keys, and any that are null are left out.
        if (appStatus != null) {
            obj.putOpt(StringDecoder.decode("", "ghodeyuk*8"), appStatus.getAPPName());
            obj.putOpt(StringDecoder.decode("", "ghodeyuk*8"), appStatus.getAPPID());
            obj.putOpt(StringDecoder.decode("", "ghodeyuk*8"), appStatus.getAPPVersion());
            obj.putOpt(StringDecoder.decode("", "ghodeyuk*8"), appStatus.getAPPRealName());
        }
        return obj;
    }

    public static JSONObject deviceStatusToJson(DeviceStatus ds) throws JSONException {
        JSONObject obj = new JSONObject();
        if (ds != null) {
            obj.putOpt(StringDecoder.decode("", "ghodeyuk*8"), ds.getScreenOrientation());
            obj.putOpt(StringDecoder.decode("", "ghodeyuk*8"), ds.getDataNet());
            obj.putOpt(StringDecoder.decode("", "ghodeyuk*8"), ds.getLat());
            obj.putOpt(StringDecoder.decode("", "ghodeyuk*8"), ds.getLng());
            // Each cell entry is copied under its own key. A key that equals one of the four fixed
            // keys above replaces that value, and entries with null values are skipped.
            Map<String, String> map = ds.getLacAndCeilId();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                obj.putOpt(entry.getKey(), entry.getValue());
            }

        }

        return obj;
    }

    public static boolean checkEnvironment(Context context) {
        try {
            // && short-circuits, so the class lookups run only after the permissions pass and the
            // service is checked only after the activity resolves. A ClassNotFoundException from
            // Class.forName is caught below and turns into false.
            return checkPermissions(context)
                    && checkActivities(context, Class.forName(CustomPkgConstants.getADActivityName()))
                    && checkServices(context, Class.forName(CustomPkgConstants.getDownLoadServiceName()));
        } catch (Throwable e) {
            GDTLogger.e(StringDecoder.decode("", "ghodeyuk*8"), e);
        }
        return false;
    }

    public static boolean copyAssetPlugin(Context context, File srcPlugin, File targetStatus) {
        AssetManager asset = context.getAssets();
        boolean isSuccess = false;
        try {
            // A non-negative binarySearch index counts as the plugin being present. Otherwise
            // nothing is written and false is returned.
            String[] pluginNameList = asset.list(CustomPkgConstants.getAssetPluginDir());
            if (Arrays.binarySearch(pluginNameList, CustomPkgConstants.getAssetPluginName()) >= 0) { // 内置Asset中存在插件
                String pluginFileName = CustomPkgConstants.getAssetPluginDir() + File.separator + CustomPkgConstants.getAssetPluginName();
                String pluginContent = StringDecoder.decode("", "ghodeyuk*8");
                // The status file is written first, so it is already on disk if the plugin copy
                // below throws.
                StringUtil.writeTo(StringDecoder.decode("", "ghodeyuk*8") + pluginContent, targetStatus);
                // A non-empty XOR key selects the byte-transforming path; an empty or missing key
                // copies the asset unchanged.
                if (!StringUtil.isEmpty(CustomPkgConstants.getAssetPluginXorKey())) { // xor处理
                    InputStream is = asset.open(pluginFileName);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(srcPlugin);
                        // getBytes uses the platform default charset, so the key bytes depend on
                        // it for non-ASCII keys.
                        byte[] key = CustomPkgConstants.getAssetPluginXorKey().getBytes();
                        byte[] buffer = new byte[1024];
                        // index counts every byte read across all chunks, while keyIndex counts
                        // only transformed bytes, so the key starts at its first byte at stream
                        // offset 64. With a 4-byte key, offset 64 uses key[0], offset 67 uses
                        // key[3] and offset 68 wraps to key[0].
                        int index = 0;
                        int keyIndex = 0;
                        int length = 0;
                        // A chunk may be shorter than 1024 bytes, so only the first length bytes
                        // are transformed and written.
                        while ((length = is.read(buffer)) > 0) {
                            for (int i = 0; i < length; i++) {
                                if (index++ >= 64) {// 留64字节明文头信息
                                    buffer[i] = (byte) (buffer[i] ^ key[keyIndex++ % key.length]);
                                }
                            }
                            fos.write(buffer, 0, length);
                        }
                        // Closing explicitly before isSuccess is set means a failed close leaves
                        // the result false. The tryClose calls in finally cover the paths that
                        // throw earlier.
                        is.close();
                        fos.close();
                        isSuccess = true;
                    } finally {
                        FileUtil.tryClose(is);
                        FileUtil.tryClose(fos);
                    }
                } else {
                    InputStream is = asset.open(pluginFileName);
                    // In the plain path the result is whatever FileUtil.copyTo reports.
                    isSuccess = FileUtil.copyTo(is, srcPlugin);
                }
            }
        } catch (Throwable e) {
            // Any Throwable, including one from listing or opening the asset, is reported instead
            // of thrown, and the method returns false unless the XOR copy had already finished.
            GDTLogger.report(StringDecoder.decode("", "ghodeyuk*8"), e);
        }
        return isSuccess;
    }

    // Only the first given activity is checked.
    private static boolean checkActivities(Context context, Class<?>... activities) {
        // The loop body runs once, with i = 0. An empty array throws
        // ArrayIndexOutOfBoundsException, which the catch below turns into false.
        for (int i = 0; i <= 0; ++i) {
            try {
                Intent intent = new Intent();
                intent.setClass(context, activities[i]);
                // resolveActivity returns null when no activity declared in the manifest matches
                // the explicit component; that class name is then logged and false is returned.
                ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo == null) {
                    GDTLogger.e(String.format(StringDecoder.decode("", "ghodeyuk*8"), activities[i].getName()));
                    return false;
                }
            } catch (Throwable e) {
                GDTLogger.e(StringDecoder.decode("", "ghodeyuk*8"), e);
                return false;
            }
        }

        return true;
    }

    public static byte[] gzipCompress(byte data[]) {
        // Null or empty input is returned as the same reference, not compressed, so null in gives
        // null out.
        if (data == null || data.length == 0) {
            return data;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        byte result[] = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(data);
            // finish writes the gzip trailer before toByteArray is read; without it the output
            // would lack the trailer.
            gzip.finish();
            result = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (gzip != null) {
                    gzip.close();
                }
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static boolean checkPermissions(Context context) {
        // The five permission names are checked in array order.
        String[] permissions = new String[]{StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")};

        for (String permission : permissions) {
            try {
                // checkCallingOrSelfPermission passes if either the calling process or this app
                // holds the permission. The first denied one is logged and stops the loop.
                if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                    GDTLogger.e(String.format(StringDecoder.decode("", "ghodeyuk*8"), permission));
                    return false;
                }
            } catch (Throwable e) {
                GDTLogger.e(StringDecoder.decode("", "ghodeyuk*8"), e);
                return false;
            }
        }
        return true;
    }

    // Only the first given service is checked.
    private static boolean checkServices(Context context, Class<?>... services) {

        // This mirrors checkActivities but resolves a service, and it always reads services[0]
        // rather than services[i].
        for (int i = 0; i <= 0; ++i) {
            try {
                Class<?> service = services[0];
                Intent intent = new Intent();
                intent.setClass(context, service);
                // A null ResolveInfo means no declared service matches the class, so false is
                // returned after logging its name.
                ResolveInfo resolveInfo = context.getPackageManager().resolveService(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo == null) {
                    GDTLogger.e(String.format(StringDecoder.decode("", "ghodeyuk*8"), service.getName()));
                    return false;
                }
            } catch (Throwable e) {
                GDTLogger.e(StringDecoder.decode("", "ghodeyuk*8"), e);
                return false;
            }
        }

        return true;
    }

    public static byte[] gzipDecompress(byte data[]) {

        // Null or empty input comes back unchanged, as in gzipCompress.
        if (data == null || data.length == 0) {
            return data;
        }
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        GZIPInputStream gunzip = null;
        byte result[] = null;
        try {
            // The GZIPInputStream constructor reads the gzip header, so non-gzip input throws here
            // and the method returns null.
            gunzip = new GZIPInputStream(in);
            int n;
            // Data is read in 1024-byte chunks until read returns -1 at the end of the compressed
            // stream.
            while ((n = gunzip.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            result = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (gunzip != null) {
                    gunzip.close();
                }
                // Closing byte-array streams releases nothing, so failures here only print a trace
                // and leave result as it is.
                in.close();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the name passed to the constructor, unchanged.
     */
    public String getPluginName() {
        return pluginName;
    }

    /**
     * Returns the SettingConfig reference given at construction; no method in this class changes
     * it.
     */
    public SettingConfig getSetting() {
        return setting;
    }
}
