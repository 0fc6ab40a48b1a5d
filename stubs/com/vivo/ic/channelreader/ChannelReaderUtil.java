// Stand-in for the channel library (outside code): mode 1 (V1) when the APK has a zip comment, else -1.
package com.vivo.ic.channelreader;

import android.text.TextUtils;

import com.vivo.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReaderUtil {

    public static int getMode(File apk, String packageName) {
        ChannalInfo info = V1ChannelReader.readChannel(apk, packageName);
        return info.isRight() && !TextUtils.isEmpty(info.getChannel()) ? 1 : -1;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return V1ChannelReader.readChannel(apk, packageName);
    }
}
