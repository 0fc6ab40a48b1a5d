package com.baidu.mobads.download;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mobads.config.ConfigParser;
import com.baidu.mobads.interfaces.IXAdContainerFactory;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.openad.http.HttpTask;
import com.baidu.mobads.utils.AppUtils;
import com.baidu.mobads.utils.ErrorLogger;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.ims.snow.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

public class RemoteContainerLoader {
    IXAdLogger logger = XAdSDKFoundationFacade.getInstance().getAdLogger();
    final Context appContext;
    protected Handler resultHandler;
    protected static Thread.UncaughtExceptionHandler uncaughtHandler;
    protected static volatile ContainerFactoryLoader currentContainer;
    protected static volatile ContainerFactoryLoader pendingContainer;
    protected static volatile Class containerClass;
    protected static final Handler mainHandler = new MainHandler(Looper.getMainLooper());
    HttpTask configTask;
    boolean retryPending;
    VersionInfo configInfo;

    @SuppressLint({"HandlerLeak"})
    protected final Handler handler;
    private RemoteContainerLoader.ResultCallback resultCallback;
    static String requestUrl;
    protected static String cacheDir;

    public RemoteContainerLoader(Context appContext) {
        this.retryPending = false;
        this.resultHandler = mainHandler;
        this.handler = new ResultHandler(this, Looper.getMainLooper());
        if(requestUrl == null) {
            requestUrl = XAdSDKFoundationFacade.getInstance().getURIUitls().replaceURLWithSupportProtocol(StringDecoder.decode("")) + ConfigParser.parseIntValue() + StringDecoder.decode("");
        }

        this.appContext = appContext;
        initCacheDir(appContext);
        if(uncaughtHandler == null) {
            uncaughtHandler = CrashHandler.getInstance(appContext);
        }
        CrashHandler.getInstance(this.appContext).setListener(new ErrorListener(this));

        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        }

    }

    public static double getJarVersion(Context ctx, String path) {
        try {
            File file = new File(path);
            if(AppUtils.isValidFile(file)) {
                try (JarFile jarFile = new JarFile(file)) {
                    Attributes atts = jarFile.getManifest().getMainAttributes();
                    double version = Double.parseDouble(atts.getValue(StringDecoder.decode("")));
                    if(version > 0.0D) {
                        return version;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return 0.0D;
    }

    private IXAdContainerFactory createFactory(ContainerFactoryLoader loader) {
        IXAdContainerFactory  cf = null;

        try {
            if(loader != null) {
                cf = loader.getFactory();
            }
        } catch (Exception ignored) {
        }

        return cf;
    }

    public static String getCacheDirPath(Context context) {
        if(TextUtils.isEmpty(cacheDir)) {
            cacheDir = context.getDir(StringDecoder.decode(""), 0).getAbsolutePath() + StringDecoder.decode("");
        }

        return TextUtils.isEmpty(cacheDir)?"":cacheDir + StringDecoder.decode("");

    }

    void initPendingContainer(PluginDexFile dexFile) {
        Class clazz = dexFile.getLoadedClass();
        synchronized(this) {
            pendingContainer = new ContainerFactoryLoader(clazz, this.appContext, ConfigParser.parseDoubleValue(), ConfigParser.debugMode);
        }
    }

    void startUpdateThread(VersionInfo configInfo) {
        if(configInfo.isValid()) {
            PluginDownloader th = PluginDownloader.getInstance(this.appContext, configInfo, cacheDir, this.handler);
            if(!th.isAlive()) {
                this.logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
                th.start();
            } else {
                this.logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
                th.setUrl(configInfo.getUrl());
            }
        }

    }

    void sendLoadResult(boolean result) {
        Message msg = this.resultHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean(StringDecoder.decode(""), result);
        msg.setData(bundle);
        msg.what = 0;
        this.resultHandler.sendMessage(msg);
    }

    void finishLoad(boolean result, String reason) {
        CrashHandler.getInstance(this.appContext).removeListener();
        if(this.resultCallback != null) {
            this.resultCallback.onLoadResult(result);
            this.resultCallback = null;
        }

    }

    public static double getVersion(Context ctx) {
        try {
            initCacheDir(ctx);
            double updateVersion = getJarVersion(ctx,  getUpdatePath());
            String path1 = getLocalPath();
            double v1 = getJarVersion(ctx, path1);
            if(Double.valueOf(StringDecoder.decode("")).doubleValue() > v1) {
                PluginDexFile f1 = new PluginDexFile(path1, ctx);
                if(f1.exists()) {
                    f1.delete();
                }
                XAdSDKFoundationFacade.getInstance().getIoUtils().copyFileFromAssetsTo(ctx, StringDecoder.decode(""), path1);
            }

            return Math.max(updateVersion, getJarVersion(ctx, getLocalPath()));
        } catch (Exception e) {
            return 0.0D;
        }
    }

    private void installContainer(PluginDexFile dexFile) throws LoadException {
        StringDecoder.decode("");
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("")).append( dexFile.length()).append(StringDecoder.decode("")).append(dexFile.getAbsolutePath());
        if(currentContainer == null) {
            String cachePath = getCacheDirPath(this.appContext);
            PluginDexFile cacheFile = new PluginDexFile(cachePath, this.appContext);
            if(cacheFile.exists()) {
                cacheFile.delete();
            }

            try {
                FileInputStream stream = new FileInputStream(dexFile);
                XAdSDKFoundationFacade.getInstance().getIoUtils().copyFileInputStream(stream, cachePath);
            } catch (Exception e) {
                this.logger.e( e);
                throw new LoadException(StringDecoder.decode("") + e.toString());
            }

            Class clz = cacheFile.getLoadedClass();
            currentContainer = new ContainerFactoryLoader(clz, this.appContext, ConfigParser.parseDoubleValue(), ConfigParser.debugMode);
            try {
                IXAdContainerFactory f = currentContainer.getFactory();
                this.logger.d(StringDecoder.decode(""), StringDecoder.decode("") + f.getRemoteVersion());
            } catch (LoadException loadError) {
                this.logger.w(StringDecoder.decode(""), StringDecoder.decode("") + dexFile.getAbsolutePath() + StringDecoder.decode("") + loadError.getMessage() + StringDecoder.decode("") + currentContainer.remoteVersion);
                this.saveVersion(loadError.getMessage());
                throw loadError;
            }
        } else {
            this.logger.w(StringDecoder.decode(""), StringDecoder.decode("") + currentContainer.remoteVersion);
        }

    }

    final void loadWithCallback(RemoteContainerLoader.ResultCallback rc, Handler resultHandler) throws LoadException {
        this.resultCallback = rc;
        this.resultHandler = resultHandler;
        if(currentContainer == null) {
            this.loadContainer();
        } else {
            this.scheduleLoad(true);
        }

    }

    void scheduleLoad(boolean pendingResult) {
        if(!pendingResult && !this.hasCachedContainer()) {
            this.retryPending = true;
        } else {
            this.finishLoad(pendingResult, StringDecoder.decode(pendingResult?"":""));
        }

        long delay = this.retryPending?0L:5000L;
        (new Handler(Looper.getMainLooper())).postDelayed(new DelayedLoadTask(this, pendingResult), delay);
    }

    protected static String getDownloadPath() {
        if(TextUtils.isEmpty(cacheDir)) {
            return "";
        } else {
            return cacheDir + StringDecoder.decode("");
        }
    }

    private static void initCacheDir(Context ctx) {
        if(TextUtils.isEmpty(cacheDir)) {
            cacheDir = ctx.getDir(StringDecoder.decode(""), 0).getAbsolutePath() + StringDecoder.decode("");
        }

    }

    private boolean installFile(PluginDexFile dex) throws LoadException {
        synchronized(this) {
            this.installContainer(dex);
            this.logger.d(StringDecoder.decode(""), StringDecoder.decode("") + dex.getPath());
            return true;
        }
    }

    protected static String getLocalPath() {
        if(TextUtils.isEmpty(cacheDir)) {
            return "";
        } else {
            return cacheDir + StringDecoder.decode("");
        }
    }

    private static synchronized void copyAssetIfNewer(Context ctx) throws CopyException {
        try {
            String path = getDownloadPath();
            double v1 = getJarVersion(ctx, path);
            if(Double.valueOf(StringDecoder.decode("")).doubleValue() > v1) {
                PluginDexFile f = new PluginDexFile(path, ctx);
                if(f.exists()) {
                    f.delete();
                }

                XAdSDKFoundationFacade.getInstance().getIoUtils().copyFileFromAssetsTo(ctx, StringDecoder.decode(""), path);
            }
        } catch (Exception e) {
            throw new CopyException(StringDecoder.decode("") + e.toString());
        }
    }

    protected static String getUpdatePath() {
        if(TextUtils.isEmpty(cacheDir)) {
            return "";
        } else {
            return cacheDir + StringDecoder.decode("");
        }
    }

    final void clearOldFiles() {
        try {
            File filesDir = this.appContext.getFilesDir();
            File[] files = filesDir.listFiles();

            for(int i = 0; files != null && i < files.length; ++i) {
                if(files[i].getAbsolutePath().contains(StringDecoder.decode(""))&&(files[i].getAbsolutePath().endsWith(StringDecoder.decode("")))) {
                    files[i].delete();
                }
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().e(e);
        }

    }

    final SharedPreferences getPrefs() {
        return this.appContext.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    private boolean isVersionChanged() {
        String prev = this.getPrefs().getString(StringDecoder.decode(""), null);
        String curr = this.getVersionName();
        return prev == null?true:!prev.equals(curr);
    }

    private boolean hasCachedContainer() {
        try {
            return AppUtils.fileExists(getDownloadPath())|| AppUtils.fileExists(getUpdatePath());
        } catch (Exception e) {
            this.logger.d( e);
            return false;
        }
    }

    final synchronized void releaseConfigTask() {
        try {
            if(this.configTask != null) {
                this.configTask.removeAllListeners();
                this.configTask.stop();
            }

            this.configTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final boolean checkLocalFile() {
        String path = getUpdatePath();
        PluginDexFile updateFile = new PluginDexFile(path, this.appContext);
        if(AppUtils.isValidFile(updateFile)) {
            try {
                if(this.isVersionChanged()) {
                    StringDecoder.decode("");
                    throw new LoadException(StringDecoder.decode(""));
                }

                synchronized(this) {
                    StringDecoder.decode("");
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.decode("")).append(updateFile.length()).append(StringDecoder.decode("")).append(updateFile.getAbsolutePath());
                    this.installContainer(updateFile);
                    double prev = this.getPrefs().getFloat(StringDecoder.decode(""), -1.0F);
                    this.logger.d(StringDecoder.decode(""), StringDecoder.decode("") + updateFile.getVersion() + StringDecoder.decode("") + prev);
                    // the stored version is the one saved when a container failed to load
                    if(updateFile.getVersion() == prev) {
                        throw new LoadException(StringDecoder.decode(""));
                    } else {
                        this.logger.d(StringDecoder.decode(""), StringDecoder.decode("") + updateFile.getPath());
                        return true;
                    }
                }
            } catch (LoadException loadError) {
                this.logger.e(StringDecoder.decode(""), StringDecoder.decode("") + loadError.toString() + StringDecoder.decode(""));
                if(updateFile.exists()) {
                    updateFile.delete();
                }

                this.releaseContainer();
            }
        }

        return false;
    }

    public final String getVersionName() {
        return StringDecoder.decode("");
    }

    public void load(RemoteContainerLoader.ResultCallback rc) {
        this.loadAsync(rc, mainHandler);
    }

    @TargetApi(9)
    public void loadAsync(RemoteContainerLoader.ResultCallback pendingLoader, Handler resultHandler) {
        (new Thread(new SaveStateTask(this, pendingLoader, resultHandler))).start();
    }

    @TargetApi(9)
    protected void saveVersion(String reason) {
        if(currentContainer != null) {
            SharedPreferences.Editor editor = this.getPrefs().edit();
            editor.putFloat(StringDecoder.decode(""), (float)currentContainer.remoteVersion);
            if(Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }

        }
    }

    protected void deleteLocalFile() {
        String uPath = getUpdatePath();
        (new File(uPath)).delete();
    }

    protected void downloadContainer() throws LoadException, CopyException {
        copyAssetIfNewer(this.appContext);
        String path = getDownloadPath();
        PluginDexFile dex = new PluginDexFile(path, this.appContext);
        if(!AppUtils.isValidFile(dex)) {
            throw new CopyException(StringDecoder.decode("") + path);
        } else {
            if(this.installFile(dex)) {
                this.scheduleLoad(true);
            }

        }
    }

    protected void loadContainer() throws LoadException {
        if(this.checkLocalFile()) {
            this.scheduleLoad(true);
        } else {
            this.logger.d(StringDecoder.decode(""), StringDecoder.decode(""));

            try {
                this.downloadContainer();
            } catch (CopyException copyError) {
                this.logger.e(StringDecoder.decode(""), StringDecoder.decode("") + copyError.toString());
                throw new LoadException(StringDecoder.decode("") + copyError.toString());
            }
        }

    }

    public IXAdContainerFactory getContainerFactory() {
        return this.createFactory(currentContainer);
    }

    protected void releaseContainer() {
        if(currentContainer != null) {
            currentContainer.reset();
            currentContainer = null;
        }

    }

    public static final class LoadException extends Exception {
        public LoadException(String msg) {
            super(msg);
            XAdSDKFoundationFacade.getInstance().getAdLogger().e( msg);
        }
    }

    public static final class CopyException extends Exception {
        public CopyException(String msg) {
            super(msg);
            XAdSDKFoundationFacade.getInstance().getAdLogger().e( msg);
        }
    }

    public interface ResultCallback {
        void onLoadResult(boolean success);
    }
}
