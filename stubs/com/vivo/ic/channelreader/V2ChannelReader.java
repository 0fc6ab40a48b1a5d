// Stand-in for the channel library (outside code): it reads no signing block, so it finds no V2 channel.
package com.vivo.ic.channelreader;

import com.vivo.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class V2ChannelReader {

    public static ChannalInfo readChannl(File apk, String packageName) {
        return new ChannalInfo(null, new UnsupportedOperationException("no V2 channel reader"));
    }
}
