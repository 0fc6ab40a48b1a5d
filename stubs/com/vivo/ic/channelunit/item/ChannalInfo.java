// Stand-in for the channel library (outside code): the result of reading a channel from an APK.
package com.vivo.ic.channelunit.item;

import java.util.HashMap;

public class ChannalInfo {
    String channel;
    public Exception mException;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return mException == null && channel != null;
    }

    public String getChannel() {
        return channel;
    }

    public HashMap toMap() {
        HashMap map = new HashMap();
        if (mException != null) {
            map.put("exception", mException.toString());
        }
        return map;
    }
}
