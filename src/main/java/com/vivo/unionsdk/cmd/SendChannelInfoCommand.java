package com.vivo.unionsdk.cmd;

/**
 * Hands the channel read from the APK to the remote service.
 */
public class SendChannelInfoCommand extends BaseCommand {

    public void setParams(String channel) {
        // A second call replaces the channel. Null is stored as given.
        params.put("channel", channel);
    }
}
