/*
 * Builds a ManifestData from manifest-style XML by walking it with a pull parser and acting only
 * on start tags. Component tags create entries and make them the current component. A filter tag
 * creates a new current IntentFilter, attached to the current component when that is an
 * ActivityEntry, and the action, category and data tags that follow fill it. The stream is closed
 * on every path. Exceptions are logged and the partly filled result is still returned; null comes
 * back only for a null stream.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.ims.snow.u799;
import com.vivo.unionsdk.AppInfo;
import com.vivo.unionsdk.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    public static ManifestData parse(Context context, InputStream input) {
        if (input == null) {
            return null;
        }
        // the component parsed last; a following intent filter is attached to it when it is an
        // activity or alias
        ManifestEntry current = null;
        // Stays null until the first filter tag, so an action, category or data tag before one
        // makes the call throw. The catch below turns that into an early, partial result.
        IntentFilter intentFilter = null;
        ManifestData manifest = new ManifestData();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The input encoding is passed as a fixed name rather than detected from the document.
            parser.setInput(input, u799.֏("MjwpSV0=", "ghodeyuk*8"));
            // Only start tags are read. Other events are skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // getName is null for events without a name. The equals calls below use the fixed
                // string as receiver, so a null name never throws.
                String nodeName = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if (u799.֏("BgsbDRMQARI=", "ghodeyuk*8").equals(nodeName)) {
                        String name = parser.getAttributeValue(null, u799.֏("CQkCAQ==", "ghodeyuk*8"));
                        if (!TextUtils.isEmpty(name)) {
                            // A fixed token inside the name is replaced with the running app's
                            // package name.
                            name = name.replace(u799.֏("JzcfDwImNQ==", "ghodeyuk*8"), context.getPackageName());
                        }
                        current = new ActivityEntry(name);
                        // The result of AppInfo.parseBoolean on this attribute picks the list, and
                        // only the exported branch resolves a theme.
                        if (!AppInfo.parseBoolean(parser.getAttributeValue(null, u799.֏("DgYMCBAdEA==", "ghodeyuk*8")), true)) {
                            manifest.addNonExportedActivity((ActivityEntry) current);
                        } else {
                            manifest.addExportedActivity((ActivityEntry) current);
                            int theme = 0;
                            String themeName = parser.getAttributeValue(null, u799.֏("EwAKCQA=", "ghodeyuk*8"));
                            if (!TextUtils.isEmpty(themeName)) {
                                // Keeps the text after the last separator. When there is none,
                                // lastIndexOf gives -1 and the +1 makes the start 0, so the whole
                                // value is used.
                                String themeId = themeName.substring(themeName.lastIndexOf(u799.֏("SA==", "ghodeyuk*8")) + 1, themeName.length());
                                if (!TextUtils.isEmpty(themeId)) {
                                    // getIdentifier returns 0 when no resource matches, so an
                                    // unknown theme is stored as 0, the same as no theme.
                                    theme = context.getResources().getIdentifier(themeId, u799.֏("FBwWCAA=", "ghodeyuk*8"), u799.֏("BgYLFgoQEQ==", "ghodeyuk*8"));
                                }
                            }
                            ((ActivityEntry) current).setTheme(theme);
                        }
                    } else if (u799.֏("FQ0MAQwPEBk=", "ghodeyuk*8").equals(nodeName)) {
                        // Becomes current even when it is not recorded, so following filter tags
                        // attach to this entry either way.
                        current = new ActivityEntry(parser.getAttributeValue(null, u799.֏("CQkCAQ==", "ghodeyuk*8")));
                        if (!AppInfo.parseBoolean(parser.getAttributeValue(null, u799.֏("DgYMCBAdEA==", "ghodeyuk*8")), true)) {
                            manifest.addActivityAlias((ActivityEntry) current);
                        }
                    } else if (u799.֏("FA0dEgwaEA==", "ghodeyuk*8").equals(nodeName)) {
                        // This is a ManifestEntry, not an ActivityEntry, so it becomes current but
                        // no filter after it is kept.
                        current = new ManifestEntry(parser.getAttributeValue(null, u799.֏("CQkCAQ==", "ghodeyuk*8")));
                        if (!AppInfo.parseBoolean(parser.getAttributeValue(null, u799.֏("DgYMCBAdEA==", "ghodeyuk*8")), true)) {
                            manifest.addService(current);
                        }
                    } else if (u799.֏("DgYbAQsNWA1DVBMNHQ==", "ghodeyuk*8").equals(nodeName)) {
                        // Attaches to the last component parsed. A service's or receiver's filter
                        // is read but kept nowhere.
                        intentFilter = new IntentFilter();
                        if (current instanceof ActivityEntry) {
                            ((ActivityEntry) current).addIntentFilter(intentFilter);
                        }
                    } else if (u799.֏("BgsbDQoX", "ghodeyuk*8").equals(nodeName)) {
                        // The attribute is added with no null check.
                        intentFilter.addAction(parser.getAttributeValue(null, u799.֏("CQkCAQ==", "ghodeyuk*8")));
                    } else if (u799.֏("BAkbAQIWBxI=", "ghodeyuk*8").equals(nodeName)) {
                        intentFilter.addCategory(parser.getAttributeValue(null, u799.֏("CQkCAQ==", "ghodeyuk*8")));
                    } else if (u799.֏("AwkbBQ==", "ghodeyuk*8").equals(nodeName)) {
                        String scheme = parser.getAttributeValue(null, u799.֏("FAsHAQgc", "ghodeyuk*8"));
                        if (!TextUtils.isEmpty(scheme)) {
                            intentFilter.addDataScheme(scheme.replace(u799.֏("JzcfDwImNQ==", "ghodeyuk*8"), context.getPackageName()));
                        }
                        String host = parser.getAttributeValue(null, u799.֏("DwccEA==", "ghodeyuk*8"));
                        if (!TextUtils.isEmpty(host)) {
                            // The port argument is null, so only a host is recorded.
                            intentFilter.addDataAuthority(host, null);
                        }
                        String path = parser.getAttributeValue(null, u799.֏("FwkbDA==", "ghodeyuk*8"));
                        if (!TextUtils.isEmpty(path)) {
                            // The path is matched as plain text.
                            intentFilter.addDataPath(path, PatternMatcher.PATTERN_LITERAL);
                        }
                    } else if (u799.֏("EhsKF0gJEBlHURQbBgsL", "ghodeyuk*8").equals(nodeName)) {
                        // Added with no exported check, unlike the two component branches above.
                        current = new ManifestEntry(parser.getAttributeValue(null, u799.֏("CQkCAQ==", "ghodeyuk*8")));
                        manifest.addReceiver(current);
                    } else if (u799.֏("Cg0bBUgdFB9L", "ghodeyuk*8").equals(nodeName)) {
                        String key = parser.getAttributeValue(null, u799.֏("CQkCAQ==", "ghodeyuk*8"));
                        String value = parser.getAttributeValue(null, u799.֏("EQkDEQA=", "ghodeyuk*8"));
                        if (u799.֏("EQEZCzoMGwJFVjgbCw8=", "ghodeyuk*8").equals(key)) {
                            // For one fixed key, the value from the XML is replaced by a fixed
                            // string before the entry is stored.
                            value = String.valueOf(u799.֏("U0ZdSlFXRQ==", "ghodeyuk*8"));
                        }
                        MetaData md = new MetaData(key, value);
                        // Meta-data does not become current, so a later filter still attaches to
                        // the enclosing activity.
                        manifest.addMetaData(md);
                    }
                }
            }
            // Closes the stream after the document ends normally.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e2) {}
            }
        } catch (Exception e3) {
            // The exception is logged and swallowed, and execution falls through to the return
            // with whatever entries were gathered before it.
            Logger.warn(u799.֏("PwUDNAQLBg5Y", "ghodeyuk*8"), u799.֏("MxoOBwAhGAd6WRUbChYxGAYACl0fCwoUERAaBRA=", "ghodeyuk*8"), e3);
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e4) {}
            }
        } catch (Throwable th) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e5) {}
            }
            // Errors and other throwables that are not Exceptions are rethrown after the stream is
            // closed.
            throw th;
        }
        return manifest;
    }
}
