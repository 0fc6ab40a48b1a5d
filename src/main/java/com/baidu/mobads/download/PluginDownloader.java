/*
 * Runs as a one-shot background thread that decides whether a newer plugin should be fetched and,
 * if so, starts the download into a uniquely named temp file. getInstance hands out one shared
 * instance, and run() calls shouldDownload() then createTempFile(). DownloadObserver reports back
 * through the listener, which ends in sendResult posting a Bundle to the caller's Handler. The
 * shared instance is cleared when run() finishes or a download succeeds, so a later getInstance
 * creates a new thread.
 */
package com.baidu.mobads.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.ims.snow.u796;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * 下载插件更新的线程
 */
public class PluginDownloader extends Thread
{
	private final Context context;
	private final VersionInfo info;
	static volatile PluginDownloader instance = null;
	private volatile String url;
	private Handler handler;
	private double updateVersion;
	private String tempDir = null;
	
	private DownloadObserver downloader = null;
	
	private IXAdLogger logger = null;
	
	//下载监听
	DownloadObserver.DownloadListener listener = new PluginDownloadListener(this);
	
	private PluginDownloader(Context context, VersionInfo info, String tempDir, Handler h) {
		this.context = context;		
		this.info = info;
		this.setUrl(info.getUrl());
		this.logger = XAdSDKFoundationFacade.getInstance().getAdLogger();
		this.handler = h;
		this.tempDir = tempDir;
	}
	
	public static PluginDownloader getInstance(Context context,VersionInfo info,String tempDir,Handler handler){
		// An existing instance is returned as is, so the arguments of later calls are ignored
		// until instance is cleared.
		if (instance == null){
			instance = new PluginDownloader(context,info,tempDir,handler);
		}
		return instance;
	}
	
	private String createTempFile() throws IOException{
		
		// The random UUID keeps repeated downloads from colliding on one file name.
		String rnd = u796.֏("") + UUID.randomUUID().toString() + u796.֏("");
		
		
		String tempFileName = this.tempDir + rnd ;
		
		
		final File tempFile = new File(tempFileName);
		
		
		try {
			tempFile.createNewFile();
			downloader.startDownload(tempDir, rnd);
			return tempFileName;
		} catch (IOException ex) {
			// Removes the placeholder if creating it or starting the download failed, then
			// rethrows for run() to log.
			tempFile.delete();
			throw ex; 
		}
	}
	
	final void sendResult(String result,VersionInfo info,String error){
		
		// Only two result values reach the Handler; any other status is dropped.
		if(result.equals(u796.֏("")) || result.equals(u796.֏(""))){
			Message message = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putParcelable(u796.֏(""), info);
			data.putString(u796.֏(""), result);
			message.setData(data);
			handler.sendMessage(message);
		}
	}
	
	@SuppressWarnings("resource")
	private boolean shouldDownload() throws RemoteContainerLoader.LoadException{
		try {
			try {
				URL url = new URL(this.url);
				downloader = new DownloadObserver(this.context, url,info, this.listener);
			} catch (MalformedURLException ex) {
				// A string that java.net.URL rejects is still passed on through the String-taking
				// DownloadObserver constructor.
				downloader = new DownloadObserver(this.context, this.url,info, this.listener);
			}
		}catch (Exception ex) {
			String errMsg = u796.֏("") + ex.toString();
			this.logger.e(u796.֏(""),errMsg);
			throw new RemoteContainerLoader.LoadException(errMsg);
		}
		
		///下面是选择最新的版本
		
		double version = 0.00;
		
		// A pending container takes precedence over the current one as the baseline; with neither
		// loaded the baseline is 0.
		if (RemoteContainerLoader.pendingContainer != null) {
			version = RemoteContainerLoader.pendingContainer.remoteVersion;
		} else if (RemoteContainerLoader.currentContainer == null){
			version = 0.00;
		} else {
			version = RemoteContainerLoader.currentContainer.remoteVersion;
		}
		
		logger.d(u796.֏(""),u796.֏("") + version + u796.֏("") + this.info.getVersion());
		
		// With a baseline above 0, any positive remote version proceeds; with baseline 0 the
		// remote version must be positive and greater, e.g. remote 1.2 against 0 downloads, remote
		// 0 never does.
		if (version > 0.0) {
			if (this.info.getVersion() > 0) {
				logger.e(u796.֏(""),u796.֏(""));
			}else {
				logger.e(u796.֏(""),u796.֏(""));
				return false;
			}
		} else {
			if (this.info.getVersion() <= 0) {
				logger.e(u796.֏(""),u796.֏("") + version + u796.֏(""));
				return false;
			}
			if (!(this.info.getVersion() > version)) {
				return false;
			}
		}
		
		this.updateVersion = this.info.getVersion();
		return true;
		
	}
	
	public void setUrl(String url){
		this.url = url;
        this.interrupt();
	}
	
	@Override
	public void run() {
		try{
			if (!this.shouldDownload()){
				return;
			}
			
			try {
				String message = u796.֏("");
				//创建临时文件
				this.createTempFile();
				logger.d(u796.֏(""), message);
				instance = null;
			} catch (IOException e) {
				logger.e(u796.֏(""),u796.֏("") + e.getMessage());
			} 
			logger.d(u796.֏(""),u796.֏(""));
			instance = null;
		} catch (Throwable e) {
			// 忽略所有异常
		} finally {
			instance = null;
		}
	}
	
}
