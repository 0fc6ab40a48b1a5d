package com.baidu.mobads.download;

import android.os.Build;

import com.baidu.mobads.interfaces.utils.IXAdURIUitls;
import com.baidu.mobads.openad.http.HttpTask;
import com.baidu.mobads.openad.http.RequestConfig;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.ims.snow.StringDecoder;

import java.util.HashMap;

class ConfigRequest implements Runnable {
    final DelayedLoadTask owner;

    ConfigRequest(DelayedLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            IXAdURIUitls uriUtils = XAdSDKFoundationFacade.getInstance().getURIUitls();
            double pluginVersion = 0.0D;

            if(owner.includeVersion) {
                pluginVersion = RemoteContainerLoader.currentContainer.remoteVersion;
            }

            ConfigEventListener cERL = new ConfigEventListener(this, pluginVersion);
            HashMap<String, String> cPrams = new HashMap<>();
            cPrams.put(StringDecoder.decode(""), String.valueOf(pluginVersion));
            cPrams.put(StringDecoder.decode(""), StringDecoder.decode(""));
            cPrams.put(StringDecoder.decode(""), XAdSDKFoundationFacade.getInstance().getCommonUtils().getTextEncoder(Build.MODEL));
            cPrams.put(StringDecoder.decode(""), XAdSDKFoundationFacade.getInstance().getCommonUtils().getTextEncoder(Build.VERSION.SDK));

            String url = uriUtils.addParameters(RemoteContainerLoader.requestUrl, cPrams);
            RequestConfig rConfig = new RequestConfig(url, "");
            rConfig.mode = 1;
            owner.loader.adLoader = new HttpTask();
            owner.loader.adLoader.addEventListener(StringDecoder.decode(""), cERL);
            owner.loader.adLoader.addEventListener(StringDecoder.decode(""), cERL);
            owner.loader.adLoader.execute(rConfig);
        } catch (Exception ignored) {
        }

    }
}
