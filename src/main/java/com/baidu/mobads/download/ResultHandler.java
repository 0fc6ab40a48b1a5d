package com.baidu.mobads.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ims.snow.StringDecoder;

class ResultHandler extends Handler {
    final RemoteContainerLoader owner;

    ResultHandler(RemoteContainerLoader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        String type = msg.getData().getString(StringDecoder.decode(""));

        VersionInfo info = msg.getData().getParcelable(StringDecoder.decode(""));

        if(StringDecoder.decode("").equals(type)) {
            PluginDexFile dexFile;
            dexFile = new PluginDexFile(info.getPath(), owner.appContext, info);
            try {
                if(owner.resultHandler == RemoteContainerLoader.mainHandler) {
                    dexFile.verify();
                    dexFile.moveTo(RemoteContainerLoader.getUpdatePath());
                    if(RemoteContainerLoader.currentContainer != null) {
                        RemoteContainerLoader.currentContainer.remoteVersion = info.getVersion();
                    }

                    owner.clearOldFiles();
                    if(owner.retryPending) {
                        owner.retryPending = false;
                        owner.finishLoad(owner.checkLocalFile(), StringDecoder.decode(""));
                    }
                } else {
                    dexFile.verify();
                    owner.initPendingContainer(dexFile);
                    dexFile.moveTo(RemoteContainerLoader.getUpdatePath());
                    owner.sendLoadResult(true);
                }
            } catch (RemoteContainerLoader.LoadException loadError) {
                String msgStr = StringDecoder.decode("") + loadError.toString();
                owner.sendLoadResult(false);
                owner.logger.e(StringDecoder.decode(""), msgStr);
            } finally {
                dexFile.delete();
            }
        } else {
            String receiveMsgType = StringDecoder.decode("");
            owner.logger.e(StringDecoder.decode(""), receiveMsgType + type);
            owner.sendLoadResult(false);
            if(owner.retryPending) {
                owner.retryPending = false;
                owner.finishLoad(false, StringDecoder.decode(""));
            }
        }

    }
}
