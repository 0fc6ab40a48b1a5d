/*
 * Runs three kinds of blocking work as Callable tasks and reports each outcome twice: as the
 * return value and through an optional listener. AdFetcher and AdListFetcher build one JsonRequest
 * in their constructors from an id and a parser, then send it through a new HttpRequest on each
 * run. AdPreloader downloads every material URL of an AdItem into FileCache. A checked AdException
 * is caught inside each task and turned into the listener's error call plus a null or 1 result,
 * and at most one listener method runs per call.
 */
package com.vivo.mobilead.error;

import com.ims.snow.StringDecoder;
import com.vivo.ad.cache.FileCache;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parse.AdInfoParser;
import com.vivo.mobilead.parse.AdListParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 广告请求类，统一管理网络请求操作
 */
public class AdRequests {


    /**
     * 广告信息请求接口
     * 负责获取广告详细信息
     * @see Callable
     */
    public static class AdFetcher implements Callable {
        private final String tag = StringDecoder.decode("NBwdBREcEhJ4XRYdChcR", "ghodeyuk*8");

        private AdDetailListener callback;
        private JsonRequest request;

        public AdFetcher(String id, AdDetailListener callback) {
            this.callback = callback;
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode("Cg0LDQQwEQ==", "ghodeyuk*8"), id);
            // The request is built once here, so every later fetchAd sends the same parameters.
            // Method code 2 and a null callback are passed to JsonRequest as they stand, and
            // AdInfoParser produces the object cast to AdConfig below.
            request = new JsonRequest(2, Constants.CONFIG_URL, params, null, new AdInfoParser());
        }

        public AdConfig fetchAd() {
            HttpRequest httpRequest = new HttpRequest(request);
            try {
                // The cast depends on the parser given in the constructor; a parser returning
                // another type would fail here with ClassCastException rather than AdException.
                AdConfig adConfig = (AdConfig) httpRequest.execute();
                if (null != callback) {
                    callback.onGet(adConfig);
                }
                return adConfig;
            } catch (AdException e) {
                // The listener gets the exception's code and message, and the method still falls
                // through to return null, so callers using the return value must check for null.
                if (null != callback) {
                    callback.onFail(e.getErrorCode(), e.getErrorMsg());
                }
            }
            return null;
        }

        @Override
        public Object call() {
            // The raw Callable lets the task be submitted to an executor; the Future then yields
            // the AdConfig, or null after a failure.
            return fetchAd();
        }
    }

    /**
     * 广告列表请求接口
     * 负责获取广告列表
     * @see Callable
     */
    public static class AdListFetcher implements Callable {
        private final String tag = StringDecoder.decode("Jiw9ARQMEBhe", "ghodeyuk*8");

        private AdListListener listener;
        private JsonRequest request;

        public AdListFetcher(String id, AdListListener listener) {
            this.listener = listener;
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode("FwccDREQGgVjXA==", "ghodeyuk*8"), id);
            // As in AdFetcher, the id goes under one encoded parameter name, but the target is the
            // list URL and AdListParser produces the List cast below.
            request = new JsonRequest(2, Constants.AD_LIST_URL, params, null, new AdListParser());
        }

        public List<AdItem> fetchAdList() {

            HttpRequest httpRequest = new HttpRequest(request);
            try {
                List<AdItem> adList = (List<AdItem>) httpRequest.execute();
                if (null != listener) {
                    listener.onListLoaded(adList);
                }
                return adList;
            } catch (AdException e) {
                if (null != listener) {
                    // The failure path returns null inside the catch, so a null result always
                    // means the listener, if present, was told of an error.
                    listener.onError(e.getErrorCode(), e.getErrorMsg());
                }
                return null;
            }
        }

        @Override
        public Object call() {
            return fetchAdList();
        }
    }

    /**
     * 广告预缓存类，负责广告预缓存操作
     * @see Callable
     */
    public static class AdPreloader implements Callable {
        private final String tag = StringDecoder.decode("JiwiBREcBwJLVBQ6ChUQHAYf", "ghodeyuk*8");
        private AdCallback callback;
        private AdItem ad;

        public AdPreloader(AdItem ad, AdCallback callback) {
            this.ad = ad;
            this.callback = callback;
        }

        public Integer preloadAds() {
            // Rejects a missing ad, material or URL list, and an empty list, with error code 105
            // and an elapsed time of 0. The Integer result is 0 for success and 1 for failure.
            if (ad == null || ad.getMaterial() == null || ad.getMaterial().getUrls() == null || ad.getMaterial().getUrls().size() == 0) {
                if (null != callback) {
                    callback.onError(new AdError(105, StringDecoder.decode("CwcOAEUUEUtaWRUJAkQLDBkH", "ghodeyuk*8")), 0);
                }
                return 1;
            }
            // The clock starts after validation, so the time given to onError covers only the
            // cache check and downloads. For example, a start at 1000 ms and a failure at 1350 ms
            // report 350.
            long requestStartTime = System.currentTimeMillis();
            // When FileCache reports nothing to download, success is reported at once without any
            // network call.
            if (!FileCache.getInstance().needsDownload(ad.getMaterial())) {
                if (null != callback) {
                    callback.onSuccess(ad);
                }
                return 0;
            }
            // URLs download one at a time in list order. The first failure ends the task, so files
            // already stored stay cached while later URLs are skipped.
            for (String cacheUrl : ad.getMaterial().getUrls()) {
                FileCacheRequest fileCacheRequest = new FileCacheRequest(cacheUrl, FileCache.getInstance().toFileName(cacheUrl), ad.getAdId(), null);
                HttpRequest httpRequest = new HttpRequest(fileCacheRequest);
                try {
                    httpRequest.executeWithRetry(4);
                    // The URL is registered in the cache only after executeWithRetry(4) returns
                    // without an exception, so a failed download is never recorded.
                    FileCache.getInstance().put(cacheUrl);
                } catch (AdException e) {
                    if (null != callback) {
                        AdError error = new AdError(105, e.getErrorMsg());
                        callback.onError(error, System.currentTimeMillis() - requestStartTime);
                    }
                    return 1;
                }
            }

            // Success is reported only after every URL in the list has downloaded and been put
            // into the cache.
            if (null != callback) {
                callback.onSuccess(ad);
            }
            return 0;
        }

        @Override
        public Object call() {
            return preloadAds();
        }
    }

    /**
     * 广告列表获取处理接口
     */
    public interface AdListListener {
        /**
         * 广告列表加载处理接口
         * @param adList 广告数据列表
         */
        void onListLoaded(List<AdItem> adList);

        /**
         * 广告列表处理失败接口
         * @param code 失败提示码
         * @param errMsg 失败提示信息
         */
        void onError(int code, String errMsg);
    }

    /**
     * 广告信息获取处理接口
     */
    public interface AdDetailListener {
        /**
         * 广告信息处理接口
         * @param adConfig 广告配置信息
         */
        void onGet(AdConfig adConfig);

        /**
         * 广告信息处理失败接口
         * @param code 失败提示码
         * @param errMsg 失败提示信息
         */
        void onFail(int code, String errMsg);
    }

    /**
     * 广告处理接口
     */
    public interface AdCallback {
        /**
         * 广告处理成功接口
         * @param ad 广告数据包装类
         */
        void onSuccess(AdItem ad);

        /**
         * 广告处理失败接口
         * @param adError 广告失败回调信息
         * @param requestTime 请求耗时
         */
        void onError(AdError adError, long requestTime);
    }

}
