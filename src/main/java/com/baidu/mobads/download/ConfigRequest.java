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

            ConfigEventListener listener = new ConfigEventListener(this, pluginVersion);
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), String.valueOf(pluginVersion));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), XAdSDKFoundationFacade.getInstance().getCommonUtils().getTextEncoder(Build.MODEL));
            params.put(StringDecoder.decode(""), XAdSDKFoundationFacade.getInstance().getCommonUtils().getTextEncoder(Build.VERSION.SDK));

            String url = uriUtils.addParameters(RemoteContainerLoader.requestUrl, params);
            RequestConfig config = new RequestConfig(url, "");
            config.mode = 1;
            owner.loader.configTask = new HttpTask();
            owner.loader.configTask.addEventListener(StringDecoder.decode(""), listener);
            owner.loader.configTask.addEventListener(StringDecoder.decode(""), listener);
            owner.loader.configTask.execute(config);
        } catch (Exception ignored) {
        }

    }
}
