/*
 * Forwards download outcomes to its PluginDownloader's sendResult with a status and error string;
 * success also clears PluginDownloader.instance so the next getInstance call builds a fresh
 * downloader.
 */
package com.baidu.mobads.download;

import com.ims.snow.u796;

class PluginDownloadListener implements DownloadObserver.DownloadListener
{

	final PluginDownloader downloader;
	
	PluginDownloadListener(PluginDownloader down){
		super();
		this.downloader = down;
	}
	
	@Override
	public void onSuccess(VersionInfo info) {
		u796.֏("");
		String status = u796.֏("");
		String error = u796.֏("");
		
		this.downloader.sendResult(status, info,error);
		
		PluginDownloader.instance = null;
	}

	@Override
	public void onError(VersionInfo info) {
		String status = u796.֏(""); 
		String error = u796.֏("");
		this.downloader.sendResult(status, info,error);
	}

}
