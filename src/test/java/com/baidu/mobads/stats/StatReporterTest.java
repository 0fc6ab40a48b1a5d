/*
 * Checks that reportApp signs its values: it finds the logged URL by the encoded ad id, then
 * checks that the line before it holds the joined values and that the URL ends with their MD5.
 */
package com.baidu.mobads.stats;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.mobads.container.XAdContainerFactory;
import com.baidu.mobads.interfaces.download.activate.IXAppInfo;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anAppReportSignsItsEncodedValues() {
        IXAppInfo info = new XAdContainerFactory(app).createAppInfo();
        // The space is URL-encoded, so the value appears in the logs as "ad%207".
        info.setAdId("ad 7");
        ShadowLog.clear();
        StatReporter.getInstance().reportApp(app, info);
        // the reporter logs the joined values, then the signed URL (its separators are hidden tokens)
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("XAdLogger");
        // The search starts at 1 because the values line must come before the URL line; if no line
        // matches, logs.get throws and the test fails.
        int i = 1;
        while (!logs.get(i).msg.contains("adidad%207")) {
            i++;
        }
        String values = logs.get(i - 1).msg;
        assertTrue(values, values.contains("ad%207") && values.contains("android"));
        String md5 = XAdSDKFoundationFacade.getInstance().getCommonUtils().getMD5(values);
        // An MD5 hex digest is 32 characters, and the URL must end with it.
        assertTrue(md5.length() == 32 && logs.get(i).msg.endsWith(md5));
    }
}
