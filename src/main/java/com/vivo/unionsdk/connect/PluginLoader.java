/*
 * Extracts a plugin APK shipped in an assets folder into an app-private directory, reads its
 * package info, builds Resources and a Context for it, and reports success or failure to a
 * LoadCallback. load starts an ExtractTask, whose background step copies or reuses the APK and
 * sets pluginInfo. Its completion queues initResources on the main looper, which attaches the
 * Resources and Context and calls onResult. pluginInfo is shared across these steps: load clears
 * it, the background thread sets it, and initResources fills or clears it. Preference markers
 * saved after a success let later loads reuse the extracted copy.
 */
package com.vivo.unionsdk.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ims.snow.u799;
import com.vivo.unionsdk.AppInfo;
import com.vivo.unionsdk.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PluginLoader {
    private Context context = null;
    private Handler handler = null;
    /**
     * Null from the start of load until the background step parses an APK, and reset to null
     * whenever setup fails.
     */
    private PluginInfo pluginInfo;
    private LoadCallback callback;
    /**
     * Directory under the app's files directory that holds the extracted APK; a fresh copy wipes
     * it completely first.
     */
    private String pluginDir;

    PluginLoader(Context context, LoadCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        // Bound to the main looper, so initResources runs on the main thread.
        this.handler = new Handler(this.context.getMainLooper());
        this.pluginDir = this.context.getFilesDir().getAbsolutePath() + File.separator + u799.֏("EQEZCxAXHARESwMD", "ghodeyuk*8");
    }

    /**
     * Every failure clears pluginInfo and reports false, so a later PluginController.load sees
     * getInfo as null and starts extraction again.
     */
    final void initResources() {
        // Null here when no APK asset was found, the copy failed, or the archive could not be
        // parsed.
        if (null == pluginInfo) {
            Logger.w(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("CAY8DwwXJRlPSAYaCgBJWQYPQRgVDRxEDBcGH0tUC0gJBQwVEA8KXggaTwkgAQEZS2gGCwQFAhw8BUxXRwEcRAsMGQcL", "ghodeyuk*8"));
            callback.onResult(false);
            return;
        }

        String packageName = pluginInfo.getPackageName();
        String apkPath = pluginInfo.getApkPath();
        if (TextUtils.isEmpty(packageName)) {
            Logger.w(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("CAY8DwwXJRlPSAYaCgBJWQYPQRgVDRxEDBcGH0tUC0gJBQwVEA8KXggaTxYACjQbQWgMD08LF1kHDll5FwM/BRERVQJZGAkdAwhEVVUZT0smGAQ0Dh5VVgo=",
                    "ghodeyuk*8") + packageName + u799.֏("S0gdARY4BQB6WRMAT1lF", "ghodeyuk*8") + apkPath);
            pluginInfo = null;
            callback.onResult(false);
            return;
        }

        Resources pluginResources = createResources(context, apkPath);
        Context pluginContext = null;
        if (pluginResources != null) {
            pluginContext = createResourceContext(context, pluginResources);
            if (pluginContext == null) {
                Logger.w(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("FAwERBccBktDVhQcDggJWRMKQ1QCDE8CCgtVCFhdBhwKNA4eNgRETAIQG0QDGBwHT1xG",
                        "ghodeyuk*8"));
            }
        } else {
            Logger.w(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("FAwERBccBktDVhQcDggJWRMKQ1QCDE8CCgtVCFhdBhwKNA4eJw5ZVxIaDAFFHxQCRl0DSQ==", "ghodeyuk*8"));
        }

        // Both the resources and the context are required; if either is missing, the load fails.
        if (null == pluginResources || null == pluginContext) {
            pluginInfo = null;
            callback.onResult(false);
            return;
        }

        pluginInfo.context = pluginContext;
        pluginInfo.resources = pluginResources;
        // The callback runs before the markers are saved, and a caller reading getInfo inside
        // onResult already sees the context and resources.
        callback.onResult(true);

        // Markers are written only after a successful load; shouldReload compares them with 1540
        // and the host's version code next time.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putInt(u799.֏("FxoKAhZXFBtaZxENHRcMFhsoRVwC", "ghodeyuk*8"),
                AppInfo.getVersionCode(context, context.getPackageName())).apply();
        settings.edit().putInt(u799.֏("FxoKAhZXFgREXg4PMBIACwYCRVYkBwsB", "ghodeyuk*8"), 1540).apply();
    }

    /**
     * Returns true when the extracted APK should be copied again. A missing key reads as
     * 0xFFFFFFFF, which is -1 and never equals 1540, so the first run always reloads. Example:
     * with 1540 stored and a stored host code of 120, a current code of 121 gives true, while 120
     * gives false.
     */
    private boolean shouldReload() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        int sdkVersionCode = settings.getInt(u799.֏("FxoKAhZXFgREXg4PMBIACwYCRVYkBwsB", "ghodeyuk*8"), 0xFFFFFFFF);
        if (1540 != sdkVersionCode) {
            return true;
        }

        int versionCode = settings.getInt(u799.֏("FxoKAhZXFBtaZxENHRcMFhsoRVwC", "ghodeyuk*8"), 0xFFFFFFFF);
        // A stored host version other than the current one means the host was updated, so the
        // extracted copy is redone.
        return AppInfo.getVersionCode(context, context.getPackageName()) != versionCode;
    }

    // Builds a package context whose resources, class loader and application are swapped via reflection
    private Context createResourceContext(Context context, Resources pluginResources) {
        Context pluginContext = null;

        try {
            // A fresh context for the host's own package, whose internals are then rewired.
            pluginContext = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);

            Field mResourcesField = pluginContext.getClass().getDeclaredField(u799.֏("CjoKFwoMBwhPSw==", "ghodeyuk*8"));
            mResourcesField.setAccessible(true);
            mResourcesField.set(pluginContext, pluginResources);

            Field mPackageInfoField = pluginContext.getClass().getDeclaredField(u799.֏("CjgOBw4YEg5jVgEH", "ghodeyuk*8"));
            mPackageInfoField.setAccessible(true);
            Object mPackageInf = mPackageInfoField.get(pluginContext);

            Field mClassLoaderFiled = mPackageInf.getClass().getDeclaredField(u799.֏("CisDBRYKOQRLXAIa", "ghodeyuk*8"));
            mClassLoaderFiled.setAccessible(true);
            // Classes still load through the host's class loader; only resources come from the
            // plugin APK.
            mClassLoaderFiled.set(mPackageInf, this.context.getClassLoader());

            Field mApplicationFiled = mPackageInf.getClass().getDeclaredField(u799.֏("CikfFAkQFgpeUQgG", "ghodeyuk*8"));
            mApplicationFiled.setAccessible(true);
            mApplicationFiled.set(mPackageInf, this.context.getApplicationContext());
        } catch (Exception e) {
            pluginContext = null;
            Logger.w(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("BBoKBREcJQBNewgGGwEdDVUOUlsCGBsNChea17A=", "ghodeyuk*8"), e);
        }

        return pluginContext;
    }

    /**
     * Builds Resources over the plugin APK's assets alone, using the host's display metrics and
     * configuration. An empty path or a failed asset path gives null.
     */
    private Resources createResources(Context context, String apkPath) {
        Resources pluginResources = null;
        if (TextUtils.isEmpty(apkPath)) {
            Logger.e(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("BBoKBREcJQBNagIbABEXGhBLT0oVBx1eRRgFAHpZEwBPDRZZGx5GVEk=", "ghodeyuk*8"));
            return null;
        }

        AssetManager newAssetManager = null;

        try {
            newAssetManager = AssetManager.class.newInstance();
            // addAssetPath logs and absorbs its own failures and reports them as false, so this
            // catch only sees errors from creating the manager.
            if (!addAssetPath(newAssetManager, apkPath)) {
                newAssetManager = null;
            }
        } catch (Exception e) {
            newAssetManager = null;
            Logger.e(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("BBoKBREcJQBNagIbABEXGhBLT0AEDR8QDBYbUQ==", "ghodeyuk*8"), e);
        }

        if (newAssetManager != null) {
            Resources origRes = context.getResources();
            // The host configuration is copied in here; PluginController.updateConfiguration keeps
            // it current afterwards.
            pluginResources = new Resources(newAssetManager, origRes.getDisplayMetrics(), origRes.getConfiguration());
        }

        return pluginResources;
    }

    /**
     * Reads the package name from an archive that is not installed; flags 0 request no extra
     * details. An empty path, an unreadable archive or an exception gives null, which leaves
     * pluginInfo null.
     */
    private PluginInfo parseApk(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
            if (info != null) {
                PluginInfo pluginInfo = new PluginInfo();
                pluginInfo.packageName = info.packageName;
                pluginInfo.apkPath = apkPath;
                Logger.e(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("CQ0YIR0NBwp6UwAhAQIKPwcER34OBApIRRwNH1hZNwkMDwQeECJEXghIUkQ=", "ghodeyuk*8") + pluginInfo);
                return pluginInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Invokes the AssetManager method through reflection and treats a non-zero Integer cookie as
     * success. A missing method, an invocation error, or any other return type gives false.
     */
    private boolean addAssetPath(AssetManager mgr, String path) {
        try {
            Method method = mgr.getClass().getMethod(u799.֏("BgwLJRYKEB96WRMA", "ghodeyuk*8"), String.class);
            Object cookie = method.invoke(mgr, path);
            Logger.e(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("BgwLJRYKEB96WRMAQ0QKGx8OSUxHVU8=", "ghodeyuk*8") + cookie);
            // A zero cookie means the path was not added.
            return cookie instanceof Integer && (Integer) cookie != 0;
        } catch (Exception e) {
            Logger.e(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("BgwLJRYKEB96WRMATwEdGhAbXlEIBoDY/w==", "ghodeyuk*8"), e);
        }
        return false;
    }

    /**
     * Deletes depth first, children before their directory, because File.delete fails on a
     * non-empty directory. A null listing is treated like an empty one, and null input or a path
     * that does not exist does nothing.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return;
        } else if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
            fileOrDirectory = null;
        } else if (fileOrDirectory.isDirectory()) {
            File[] list = fileOrDirectory.listFiles();
            if (list == null || list.length == 0) {
                fileOrDirectory.delete();
                fileOrDirectory = null;
                return;
            }

            for (int i = 0; i < list.length; ++i) {
                deleteRecursively(list[i]);
                list[i] = null;
            }

            fileOrDirectory.delete();
            fileOrDirectory = null;
        }
    }

    /**
     * Copies one file from the plugin assets folder into output and returns true only when the
     * whole stream was written. The parent directory is first deleted with all its contents and
     * then recreated, so an earlier extracted file there is lost even when the copy fails.
     */
    public static boolean copyAsset(Context context, String assetName, File output) {
        boolean success = false;
        File parent = output.getParentFile();
        if (parent != null) {
            deleteRecursively(parent);
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }

        if (!output.exists()) {
            try {
                output.createNewFile();
            } catch (IOException e) {
                Logger.w(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("BAcfHSMQGQ5sSggFLhcWHAEYCl0fCwoUERAaBRAY", "ghodeyuk*8"), e);
            }
        }

        // A createNewFile failure is only logged above; this existence check is what decides
        // whether to go on.
        if (!output.exists()) {
            Logger.w(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("BAcfHSMQGQ5sSggFLhcWHAEYBhgDDRwQIxAZDgpbBgZPCgoNVQlPGAQaCgURHBFHCkgGHAdEWFk=", "ghodeyuk*8") +
                    output.getAbsolutePath());
            return success;
        }

        InputStream inputStream = null;
        BufferedInputStream bis = null;
        OutputStream bos = null;

        try {
            inputStream = context.getAssets().open(u799.֏("EQEZCxAXHARESwMD", "ghodeyuk*8") + File.separator + assetName);
            bis = new BufferedInputStream(inputStream);
            bos = new BufferedOutputStream(new FileOutputStream(output));

            byte[] buffer = new byte[8192];
            int size = 0;
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            while ((size = bis.read(buffer, 0, buffer.length)) > 0) {
                bos.write(buffer, 0, size);
            }

            // On success the streams are closed and nulled here, so the finally block closes only
            // what an exception left open; errors from those closes are ignored.
            bos.flush();
            bos.close();
            bos = null;
            bis.close();
            bis = null;
            success = true;
        } catch (Exception e) {
            Logger.e(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("BAcfHSMQGQ5sSggFLhcWHAEYCl0fCwoUERAaBRAY", "ghodeyuk*8"), e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                    bos = null;
                } catch (IOException e) {
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                    bis = null;
                } catch (IOException e) {
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                }
            }
        }

        return success;
    }

    /**
     * Always returns null.
     */
    public final String getLabel() {
        return null;
    }

    public final PluginInfo getInfo() {
        return pluginInfo;
    }

    /**
     * Clears pluginInfo first so getInfo reports null while extraction runs. forceReload true
     * always re-copies; otherwise shouldReload decides.
     */
    public final void load(boolean forceReload) {
        pluginInfo = null;
        boolean reload = forceReload ? true : shouldReload();
        Logger.d(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("DgYcEAQVGUcKWwgYFjYAClVWCg==", "ghodeyuk*8") + reload + u799.֏("S0gJCxcaEChFSB5IUkQ=", "ghodeyuk*8") + forceReload);
        // Each call starts a new task; the outcome arrives later through the callback, never from
        // this method.
        new ExtractTask(reload).execute((Void[]) null);
    }

    public static interface LoadCallback {
        void onResult(boolean success);
    }

    /**
     * context and resources stay null until initResources sets them after a successful parse and
     * resource setup.
     */
    public static class PluginInfo {
        private String apkPath;
        private String packageName;
        private Context context;
        private Resources resources;

        @Override
        public String toString() {
            return u799.֏("NAwENgAKGh5YWwIz", "ghodeyuk*8") + packageName + u799.֏("S0g=", "ghodeyuk*8") + apkPath + u799.֏("Og==", "ghodeyuk*8");
        }

        public String getApkPath() {
            return apkPath;
        }

        public Context getContext() {
            return context;
        }

        public Resources getResources() {
            return resources;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * onPostExecute runs after doInBackground even when that returned early, so initResources
     * always follows and reports false when pluginInfo stays null.
     */
    public class ExtractTask extends AsyncTask<Void, Void, Void> {
        private boolean forceReload = false;

        private ExtractTask(boolean forceReload) {
            this.forceReload = forceReload;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Logger.e(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("NQ0cCxALFg5jVhQcDggJLRQYQRhKRUJEARY8BWhZBAMIFgoMGw8GGAo6Cg0LCgEKRlRHVU8=",
                    "ghodeyuk*8") + forceReload);
            String[] assets = null;
            try {
                // An IOException while listing is ignored and leads to the same early return as an
                // empty folder.
                assets = context.getAssets().list(u799.֏("EQEZCxAXHARESwMD", "ghodeyuk*8"));
            } catch (IOException e) {
            }
            if (assets == null || assets.length <= 0) {
                return null;
            }

            String outputPath = null;
            // The first name in listing order that has the expected suffix is used, and later
            // matches are ignored.
            for (String asset: assets) {
                if (!TextUtils.isEmpty(asset) && asset.endsWith(u799.֏("SRoKFw==", "ghodeyuk*8"))) {
                    outputPath = asset;
                    break;
                }
            }

            Logger.e(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("NQ0cCxALFg5jVhQcDggJLRQYQRhKRUJEARY8BWhZBAMIFgoMGw8GGAEBAwErGBgOCgVH",
                    "ghodeyuk*8") + outputPath);
            if (TextUtils.isEmpty(outputPath)) {
                return null;
            }

            boolean apkExists = false;
            // Without forceReload, an existing readable copy is reused as it is; its content is
            // never compared with the asset.
            if (!forceReload) {
                File assetApk = new File(pluginDir + File.separator + outputPath);
                apkExists = assetApk.exists() && assetApk.canRead();
                Logger.e(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("AwcmCicYFgBNSggdAQBJWRYDT1sMSA4UDlkQE0NLE0RPFgAKNBtBfR8BHBBFRFVL",
                        "ghodeyuk*8") + apkExists);
            }

            if (apkExists) {
                pluginInfo = parseApk(pluginDir + File.separator + outputPath);
            } else {
                // The whole plugin directory is cleared before copying, and copyAsset clears it
                // again.
                deleteRecursively(new File(pluginDir));
                boolean success = copyAsset(context, outputPath,
                        new File(pluginDir + File.separator + outputPath));
                Logger.d(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("AwcmCicYFgBNSggdAQBJWRYEWkE1DRwlFRJVVgo=", "ghodeyuk*8") + success);
                if (success) {
                    pluginInfo = parseApk(pluginDir + File.separator + outputPath);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Logger.e(u799.֏("NQ0cCxALFg5jVhQcDggJHAc=", "ghodeyuk*8"), u799.֏("NQ0cCxALFg5jVhQcDggJLRQYQRhKRU8LCykaGF59Hw0MEREcWUtHfR8cHQU1GBYAS18CIQECCllISw==",
                    "ghodeyuk*8") + String.valueOf(pluginInfo));
            // onPostExecute already runs on the main thread; posting defers initResources to a
            // later message on the main looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initResources();
                }
            });
        }
    }
}
