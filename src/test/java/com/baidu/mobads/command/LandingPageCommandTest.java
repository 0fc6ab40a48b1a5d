/*
 * Tests that launching a landing page starts the SDK's AppActivity as a new task, carrying the
 * slot's product type, the given URL and the ad's id, query key and title in one serializable
 * extra, and that a slot without product information starts nothing.
 */
package com.baidu.mobads.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.baidu.mobads.AppActivity;
import com.baidu.mobads.command.landing.LandingPageCommand;
import com.baidu.mobads.testutil.Fakes;
import com.baidu.mobads.vo.XAdInstanceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandingPageCommandTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opensTheSdkActivityWithTheAdsDetails() throws Exception {
        XAdInstanceInfo info = new XAdInstanceInfo(new JSONObject().put("id", "ad7").put("queryKey", "q1").put("title", "T"));
        new LandingPageCommand(Fakes.slot(app, null, "banner", "apid"), info, null, "http://x/").launchLandingPage();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from a non-activity context such as the application needs this
        // flag.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        XAdLandingPageExtraInfo extra = (XAdLandingPageExtraInfo) started.getSerializableExtra("IjA7NiQmMSp+eQ==");
        assertEquals("banner", extra.prodType);
        assertEquals("http://x/", extra.url);
        assertEquals("ad7", extra.adid);
        assertEquals("q1", extra.qk);
        assertEquals("T", extra.title);
        // The publisher package is the host app's own package name, taken from the context.
        assertEquals(app.getPackageName(), extra.packageNameOfPubliser);
        // The ad JSON sets nothing about full screen, and the extra reports false.
        assertFalse(extra.isFullScreen);
    }

    @Test
    public void aSlotWithoutProductInfoOpensNothing() throws Exception {
        XAdInstanceInfo info = new XAdInstanceInfo(new JSONObject());
        new LandingPageCommand(Fakes.slot(app, null, null, null), info, null, "http://x/").launchLandingPage();
        // A slot with null product type and id, and an empty ad, leave no started activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
