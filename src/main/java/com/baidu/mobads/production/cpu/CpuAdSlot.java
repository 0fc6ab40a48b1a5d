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

    private CpuRequestInfo requestInfo;

    public CpuAdSlot(Context context, RelativeLayout adSlotBase, String appsid, String adPlacementId) {
        super(context);
        setActivity(context);
        setAdSlotBase(adSlotBase);
        o = IXAdConstants4PDK.SlotType.SLOT_TYPE_CPU;
        requestInfo = new CpuRequestInfo(getApplicationContext(), getActivity(), o, appsid, adPlacementId);
    }

    @Override
    public void request() {
        a(requestInfo);
    }

    @Override
    public void sendRequest(RequestConfig config, AdListener listener, int timeout) {
        // The response is built locally from the request info instead of being fetched
        StringBuffer respStrBuilder = new StringBuffer();
        respStrBuilder.append(u796.֏(""));
        respStrBuilder.append(requestInfo.getDeviceParams());
        respStrBuilder.append(u796.֏(""));
        respStrBuilder.append(IXAdInstanceInfo.CreativeType.HTML.getValue());
        respStrBuilder.append(u796.֏(""));
        try {
            AdResponseInfo oAdResp = new AdResponseInfo(respStrBuilder.toString());
            setAdResponseInfo(oAdResp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String errorMsg = u796.֏("");
        b(errorMsg);
    }

    @Override
    public void c(IXAdContainer container, HashMap<String, Object> params) {
        start();
    }

    @Override
    public void c(IXAdResponseInfo response) {
    }

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return getRequestInfo();
    }

    @Override
    public void b(AdRequestInfo requestInfo) {
        this.k = requestInfo;
        k();
        sendRequest(null, null, 5000);
    }

    @Override
    public void g() {
        load();
    }

    @Override
    public void h() {
        m_2 = 10000;
    }

    public AdRequestInfo getRequestInfo() {
        return requestInfo;
    }

    @Override
    public void d(IXAdContainer container, HashMap<String, Object> params) {
    }

    @Override
    public void e(IXAdContainer container, HashMap<String, Object> params) {
        super.p();
        dispatchEvent(new AdStateEvent(u796.֏("")));
    }

}
