package com.baidu.mobads.download;

import com.baidu.mobads.config.ConfigParser;
import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.openad.interfaces.event.IOAdEventListener;
import com.ims.snow.StringDecoder;

class ConfigEventListener implements IOAdEventListener {
    final ConfigRequest requestTask;
    final double localVersion;

    ConfigEventListener(ConfigRequest requestTask, double localVersion) {
        this.requestTask = requestTask;
        this.localVersion = localVersion;
    }

    @Override
    public void run(IOAdEvent evt) {
        this.requestTask.owner.loader.releaseConfigTask();
        if(StringDecoder.decode("").equals(evt.getType())) {
            this.requestTask.owner.loader.configInfo = new VersionInfo((String)evt.getData().get(StringDecoder.decode("")));
            double minVersion = ConfigParser.parseDoubleValue();
            float prev = this.requestTask.owner.loader.getPrefs().getFloat(StringDecoder.decode(""), 0.0F);
            Boolean failedBefore = (float)this.requestTask.owner.loader.configInfo.getVersion() == prev;
            Boolean compatible = minVersion <= this.requestTask.owner.loader.configInfo.getVersion() && Math.floor(minVersion) == Math.floor(this.requestTask.owner.loader.configInfo.getVersion());
            StringDecoder.decode("");
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("")).append( prev).append(StringDecoder.decode("")).append(failedBefore).append(StringDecoder.decode("")).append(compatible);
            if(this.localVersion < this.requestTask.owner.loader.configInfo.getVersion() && this.requestTask.owner.loader.configInfo != null && this.requestTask.owner.loader.configInfo.isValid() && compatible && !failedBefore) {
                this.requestTask.owner.loader.startUpdateThread(this.requestTask.owner.loader.configInfo);
            } else if(this.requestTask.owner.loader.retryPending) {
                this.requestTask.owner.loader.retryPending = false;
                this.requestTask.owner.loader.finishLoad(false, StringDecoder.decode(""));
            }
        } else if(this.requestTask.owner.loader.retryPending) {
            this.requestTask.owner.loader.retryPending = false;
            this.requestTask.owner.loader.finishLoad(false, StringDecoder.decode(""));
        }

    }
}
