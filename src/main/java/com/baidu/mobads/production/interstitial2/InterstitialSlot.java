package com.baidu.mobads.production.interstitial2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.openad.http.RequestConfig;
import com.baidu.mobads.production.AdListener;
import com.baidu.mobads.production.ProductionManager;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.AdRequestInfo;
import com.ims.snow.StringDecoder;

import java.util.HashMap;

/**
 * Interstitial Ads
 */
public class InterstitialSlot extends ProductionManager implements
        InterstitialListener {
    private boolean ready = false;
    private boolean shown = false;
    protected final IXAdLogger logger = XAdSDKFoundationFacade.getInstance().getAdLogger();
    private InterstitialInfo info;
    
    public final String key = StringDecoder.decode("");

    private RelativeLayout layout;
    private Boolean flag;
    private CountDownTimer countDownTimer;
    private Activity activity;
    TextView countdownText;

    public InterstitialSlot(Context context, RelativeLayout relativeLayout,
                            Boolean flag, AdSize apt, String adPlaceId) {
        super(context);
        setId(adPlaceId);
        this.setActivity(context);
        this.setAdSlotBase(relativeLayout);
        this.slotType = IXAdConstants4PDK.SlotType.SLOT_TYPE_INTERSTITIAL;
        this.flag = flag;
        info = new InterstitialInfo(getApplicationContext(), getActivity(),
                this.slotType, flag);
        info.setAdType(IXAdConstants4PDK.SlotType.SLOT_TYPE_INTERSTITIAL.getValue());
        info.setApt(apt.getValue());
        info.setAdPlaceId(adPlaceId);
        initPlacement(adPlaceId);
    }

    @Override
    public void start() {
        super.start();
    }

    public void postShow() {
        new Handler(Looper.getMainLooper()).post(new ShowTask(this));
    }

    final View createCountdownView() {
        if (layout == null) {
            layout = new RelativeLayout(context);
            layout.setBackgroundColor(Color.argb(0x2A, 0, 0, 0));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            countdownText = new TextView(context);
            countdownText.setTextColor(Color.RED);
            layout.addView(countdownText, params);
        }

        countDownTimer = new CloseCountdown(this, 6000L, 1000L);
        countDownTimer.start();

        return layout;
    }

    final RelativeLayout.LayoutParams createCornerParams() {
        int margin = (int) (20.0f * XAdSDKFoundationFacade.getInstance().getCommonUtils()
                .getScreenDensity(context));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                margin, margin);

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        return params;
    }

    protected boolean isVideoBeforePlay() {
        return AdSize.InterstitialForVideoBeforePlay.getValue() == info.getApt();
    }

    final boolean shouldShowCountdown() {
        return isVideoBeforePlay();
    }

    final void stopCountdown() {
        if (this.layout != null && this.layout.getParent() != null) {

            ((ViewGroup) this.layout.getParent()).removeView(this.layout);
        }
        if (countDownTimer != null) {
            this.logger.d(StringDecoder.decode(""));

            try {
                this.countDownTimer.cancel();
            } catch (Exception e) {
                this.logger.d(e);
            }

        }
    }

    @Override
    public void loadAd(final int width, final int height) {

        if (this.ready || this.shown) {
            return;
        }
        info.setCanvasWidth(width);
        info.setCanvasHeight(height);
        load();
    }

    @Override
    public void onActivityAttached(Activity arg0) {
    }

    @Override
    public boolean isAdReady() {
        return this.ready;
    }

    @Override
    public void showAd(Activity activity, RelativeLayout layout) {
        try {
            this.logger.d(StringDecoder.decode(""));
            if (!this.ready || this.shown) {
                if (this.shown) {
                    this.logger.w(StringDecoder.decode(""));
                    return;
                }
                if (!this.ready) {
                    this.logger.w(StringDecoder.decode(""));
                    return;
                }
                return;
            }
            this.shown = true;
            this.ready = false;

            this.activity = activity;
            this.start();

            this.removeViewOnUiThread();

            containerLayout.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout imageview = new RelativeLayout(activity);
            imageview.setBackgroundColor(Color.TRANSPARENT);

            layout.addView(imageview, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            containerLayout.addView(adContainer.getAdView(),
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

            imageview.addView(containerLayout, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            adContainer.getAdView().setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            this.logger.d(e);
        }
    }

    @Override
    public void sendRequest(RequestConfig requestConfig, AdListener listener, int timeout) {
        listener.onResponse(requestConfig, StringDecoder.decode("") + info.getTarget()
                + StringDecoder.decode("") + IXAdInstanceInfo.CreativeType.HTML.getValue()
                + StringDecoder.decode(""));
    }

    @Override
    public boolean onKeyDown(int arg0, KeyEvent event) {
        return true;
    }

    @Override
    public void onContainerReady(IXAdContainer arg0, HashMap<String, Object> arg1) {
        this.ready = true;
    }

    @Override
    public void onResponseInfo(IXAdResponseInfo arg0) {
    }

    @Override
    public void onContainerStarted(IXAdContainer arg0, HashMap<String, Object> arg1) {
        this.postShow();
    }

    @Override
    public void onContainerStopped(IXAdContainer arg0, HashMap<String, Object> arg1) {
        this.removeViewOnUiThread();
        this.shown = false;
    }

    @Override
    public void doLoad() {
    }

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return this.getInfo();
    }

    @Override
    public void initTimeout() {
        this.timeout = 8000;
    }

    @Override
    public void request() {
        super.requestAd(this.info);
    }

    public AdRequestInfo getInfo() {
        return this.info;
    }

    @Override
    public void destroy() {
    }

    protected void removeViewOnUiThread() {
        if (this.activity == null) return;
        this.activity.runOnUiThread(new RemoveTask(this));
    }

}
