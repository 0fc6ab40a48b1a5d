package com.vivo.mobilead.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.mobilead.banner.FailedBannerAd;
import com.vivo.mobilead.banner.PreloadBannerAd;
import com.vivo.mobilead.banner.SecondaryBannerAd;
import com.vivo.mobilead.interstitial.FailedInterstitialAd;
import com.vivo.mobilead.interstitial.PrimaryInterstitialAd;
import com.vivo.mobilead.nativead.FailedNativeAd;
import com.vivo.mobilead.nativead.PrimaryNativeAd;
import com.vivo.mobilead.parse.AdInfoParser;
import com.vivo.mobilead.splash.FailedSplashAd;
import com.vivo.mobilead.splash.PrimarySplashAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdFactoryTest {

    private final AdFactory factory = new AdFactory();
    private Activity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).get();
    }

    /** Makes the current config through the config parser, as a server response would. */
    private static void config(String data) throws Exception {
        new AdInfoParser().parse(new JSONObject("{\"BAcLAQ==\":1,\"AwkbBQ==\":" + data + "}"));
    }

    @Test
    public void eachKindPicksTheAdOfItsConfiguredType() throws Exception {
        config("{\"slots\":{\"p\":{\"rates\":{\"BQ0c\":100}},\"s\":{\"rates\":{\"AAwb\":100}}}}");
        assertTrue(factory.loadNativeAd(act, "p", null, false) instanceof PrimaryNativeAd);
        assertTrue(factory.loadSplashAd(act, new FrameLayout(act), "p", null, 3000, false) instanceof PrimarySplashAd);
        assertTrue(factory.loadInterstitialAd(act, "p", null, false) instanceof PrimaryInterstitialAd);
        assertTrue(factory.loadBannerAd(act, "s", null, false) instanceof SecondaryBannerAd);
        assertTrue(factory.loadBannerAd(act, "s", null, true) instanceof PreloadBannerAd);
    }

    @Test
    public void unservedRequestsCarryTheirCodes() throws Exception {
        config("{\"slots\":{\"real\":{\"rates\":{\"feed\":100}},\"zero\":{\"rates\":{\"BQ0c\":0}},"
                + "\"off\":{\"status\":0,\"rates\":{\"BQ0c\":100}}}}");
        // A real type name is not the type token.
        assertEquals(-1, ((FailedNativeAd) factory.loadNativeAd(act, "real", null, false)).getError().getCode());
        assertEquals(3, ((FailedBannerAd) factory.loadBannerAd(act, "zero", null, false)).getError().getCode());
        assertEquals(3, ((FailedInterstitialAd) factory.loadInterstitialAd(act, "off", null, true)).getError().getCode());
        assertEquals(1, ((FailedSplashAd) factory.loadSplashAd(act, null, "none", null, 3000, false)).getError().getCode());

        config("{\"status\":0,\"slots\":{\"p\":{\"rates\":{\"BQ0c\":100}}}}");
        FailedNativeAd failed = (FailedNativeAd) factory.loadNativeAd(act, "p", null, true);
        assertEquals(2, failed.getError().getCode());
        assertEquals("DgYGEEUXGh8KXg4GBhcNWRoZClkXGE8NFlkTGUVCAgY=", failed.getError().getMsg());
    }

    @Test
    public void hasAdsNeedsAnEnabledSlotWithRates() throws Exception {
        config("{\"slots\":{\"off\":{\"status\":0,\"rates\":{\"x\":10}},\"zero\":{\"rates\":{\"x\":0}}}}");
        assertFalse(factory.hasAds("off"));
        assertFalse(factory.hasAds("zero"));
        assertFalse(factory.hasAds("missing"));
    }
}
