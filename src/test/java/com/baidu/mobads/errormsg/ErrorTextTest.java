/*
 * Tests ErrorMessageFormatter and StringTable. Each non-empty part of an error (code, message,
 * detail) is written after its own prefix constant and followed by the separator, while empty or
 * null parts are dropped. getMessage prefers an error-code object over a plain message and returns
 * an empty string for wrong types or nulls. The string table and the config parser give empty or
 * zero results for missing input.
 */
package com.baidu.mobads.errormsg;

import static org.junit.Assert.assertEquals;

import com.baidu.mobads.config.ConfigParser;
import com.baidu.mobads.interfaces.error.XAdErrorCode;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorTextTest {
    /**
     * Prefixes and separator as the formatter writes them; the tests compare whole strings built
     * from them, so their order in the output matters.
     */
    private static final String CODE = "IhodCxc6Gg9PAkcz";
    private static final String MSG = "IhodCxc9EBhJAkcz";
    private static final String DETAIL = "Ry0XEBcYT0tx";
    private static final String SEP = "OlM=";

    @Test
    public void formatsEachNonEmptyPartWithItsPrefix() {
        ErrorMessageFormatter f = new ErrorMessageFormatter(XAdSDKFoundationFacade.getInstance().getAdLogger());
        assertEquals(CODE + "1" + SEP + MSG + "m" + SEP + DETAIL + "d" + SEP, f.formatMessage("1", "m", "d"));
        assertEquals(MSG + "m" + SEP, f.formatMessage(null, "m", ""));
        // With no non-empty part the result is the empty string, not a lone separator.
        assertEquals("", f.formatMessage("", null, null));
        // A null error code gives an empty message even when a detail is given.
        assertEquals("", f.genCompleteErrorMessage(null, "d"));
        assertEquals(CODE + XAdErrorCode.REQUEST_PARAM_ERROR.getCode() + SEP + MSG + XAdErrorCode.REQUEST_PARAM_ERROR.getMessage() + SEP + DETAIL + "x" + SEP,
                f.genCompleteErrorMessage(XAdErrorCode.REQUEST_PARAM_ERROR, "x"));
    }

    @Test
    public void getMessagePrefersTheErrorCodeAndSurvivesWrongTypes() {
        ErrorMessageFormatter f = new ErrorMessageFormatter(XAdSDKFoundationFacade.getInstance().getAdLogger());
        Map<String, Object> params = new HashMap<String, Object>();
        assertEquals("", f.getMessage(null));
        params.put("AhodCxcmGA5ZSwYPCg==", "plain");
        assertEquals("plain", f.getMessage(params));
        params.put("ChsI", XAdErrorCode.REQUEST_PARAM_ERROR);
        // formatted by the facade's error-code object, without a detail
        assertEquals(CODE + XAdErrorCode.REQUEST_PARAM_ERROR.getCode() + SEP + MSG + XAdErrorCode.REQUEST_PARAM_ERROR.getMessage() + SEP, f.getMessage(params));
        // A value under the code key that is not an XAdErrorCode yields an empty string, and the
        // plain message still in the map is not used in its place.
        params.put("ChsI", "not a code");
        assertEquals("", f.getMessage(params));
        params.clear();
        params.put("AhodCxcmGA5ZSwYPCg==", null);
        assertEquals("", f.getMessage(params));
    }

    @Test
    public void tableLooksUpTokensAndConfigFallsBack() {
        assertEquals("j8fYgtT7k8uW3dvnhvD8kdrE", StringTable.lookup("VlhfVFVJ"));
        // Unknown and null keys both map to the empty string rather than null.
        assertEquals("", StringTable.lookup("absent"));
        assertEquals("", StringTable.lookup(null));
        // the hidden config values are empty tokens: they do not parse
        assertEquals(0.0d, ConfigParser.parseDoubleValue(), 0.0d);
        assertEquals(0, ConfigParser.parseIntValue());
    }
}
