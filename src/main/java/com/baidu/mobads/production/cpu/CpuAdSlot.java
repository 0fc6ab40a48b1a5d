/*
 * Runs an ad slot of the CPU slot type that never goes to the network for its ad. request hands
 * the slot's CpuRequestInfo to requestAd. performRequest stores it in the base class and calls
 * sendRequest, which builds a response string from the device parameters that CpuRequestInfo
 * gathered at construction. When the container is ready the slot starts itself; when the container
 * stops, the base stop logic runs and a state event is dispatched. The request info is built once
 * in the constructor, so every request reuses the same device parameters.
 */
package com.baidu.mobads.production.cpu;

import android.content.Context;
import android.widget.RelativeLayout;

import com.baidu.mobads.event.AdStateEvent;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.openad.http.RequestConfig;
import com.baidu.mobads.production.AdListener;
import com.baidu.mobads.production.ProductionManager;
import com.baidu.mobads.vo.AdRequestInfo;
import com.baidu.mobads.vo.AdResponseInfo;
import com.ims.snow.u796;

import java.util.HashMap;

public class CpuAdSlot extends ProductionManager implements IXNonLinearAdSlot {

    /**
     * Built once in the constructor and passed to every request. It shadows the base-class
     * requestInfo field, which performRequest writes through super.
     */
    private CpuRequestInfo requestInfo;

    public CpuAdSlot(Context context, RelativeLayout adSlotBase, String appsid, String adPlacementId) {
        super(context);
        setActivity(context);
        setAdSlotBase(adSlotBase);
        // The slot type has to be set before the request info is created, because it is passed
        // into CpuRequestInfo on the next line.
        o = IXAdConstants4PDK.SlotType.SLOT_TYPE_CPU;
        requestInfo = new CpuRequestInfo(getApplicationContext(), getActivity(), o, appsid, adPlacementId);
    }

    @Override
    public void request() {
        requestAd(requestInfo);
    }

    @Override
    public void sendRequest(RequestConfig config, AdListener listener, int timeout) {
        // The response is built locally from the request info instead of being fetched
        StringBuffer respStrBuilder = new StringBuffer();
        // Fixed fragments alternate with the device parameters and the HTML creative type value,
        // and the joined text is then parsed as the ad response.
        respStrBuilder.append(u796.֏(""));
        respStrBuilder.append(requestInfo.getDeviceParams());
        respStrBuilder.append(u796.֏(""));
        respStrBuilder.append(IXAdInstanceInfo.CreativeType.HTML.getValue());
        respStrBuilder.append(u796.֏(""));
        try {
            AdResponseInfo oAdResp = new AdResponseInfo(respStrBuilder.toString());
            setAdResponseInfo(oAdResp);
        } catch (Exception e) {
            // If parsing throws, no response is set and any earlier one stays; handleResponse
            // below still runs either way.
            e.printStackTrace();
        }
        String errorMsg = u796.֏("");
        handleResponse(errorMsg);
    }

    @Override
    public void onContainerReady(IXAdContainer container, HashMap<String, Object> params) {
        // Starts the slot itself, not the container passed in.
        start();
    }

    @Override
    public void onResponseInfo(IXAdResponseInfo response) {
    }

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return getRequestInfo();
    }

    @Override
    public void performRequest(AdRequestInfo requestInfo) {
        // Writes the base-class field, not this class's requestInfo, and prepareRequest runs
        // before the local response is built. sendRequest ignores its config and listener, so
        // nulls are passed.
        super.requestInfo = requestInfo;
        prepareRequest();
        sendRequest(null, null, 5000);
    }

    @Override
    public void doLoad() {
        load();
    }

    @Override
    public void initTimeout() {
        timeout = 10000;
    }

    public AdRequestInfo getRequestInfo() {
        return requestInfo;
    }

    @Override
    public void onContainerStarted(IXAdContainer container, HashMap<String, Object> params) {
    }

    @Override
    public void onContainerStopped(IXAdContainer container, HashMap<String, Object> params) {
        // Base stop logic runs first; then a state event with a fixed name is dispatched.
        super.performStop();
        dispatchEvent(new AdStateEvent(u796.֏("")));
    }

}
