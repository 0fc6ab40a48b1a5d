/*
 * Finds the channel recorded in an installed package's APK file and reports whether that read
 * worked. It locates the APK through the package manager and asks ChannelReaderUtil which scheme
 * the file uses. It then reads with the matching reader, and on success saves the channel to Prefs
 * and sends it to the server through CommandClient. Each outcome, including an exception, ends in
 * a ReportSender.send call carrying two fixed entries. Only the success path uses a different
 * second value and the five-argument overload.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.ims.snow.u799;
import com.vivo.ic.channelreader.ChannelReaderUtil;
import com.vivo.ic.channelreader.V1ChannelReader;
import com.vivo.ic.channelreader.V2ChannelReader;
import com.vivo.ic.channelunit.item.ChannalInfo;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.Prefs;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;

import java.io.File;
import java.util.HashMap;

final class ChannelReadTask implements Runnable {
    /**
     * Used both to reach the package manager and Prefs, and passed on to every report.
     */
    final Context context;
    final String packageName;

    ChannelReadTask(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        try {
            long start = System.currentTimeMillis();
            // sourceDir is the path of the installed APK; an unknown package name makes
            // getApplicationInfo throw, which lands in the catch and sends the failure report.
            File file = new File(this.context.getPackageManager().getApplicationInfo(this.packageName, 0).sourceDir);
            int mode = ChannelReaderUtil.getMode(file, this.packageName);
            // A mode of -1 is treated as a failure straight away, without reading the file; 1 and
            // 2 select the V1 and V2 readers below.
            if (mode == -1) {
                Logger.d(u799.֏("JAAOCgscGSJEXgg9Gw0JCg==", "ghodeyuk*8"), u799.֏("CgcLAUVEVUYb", "ghodeyuk*8"));
                HashMap<String, String> hashMap = new HashMap();
                hashMap.put(u799.֏("DA0W", "ghodeyuk*8"), u799.֏("Vl5Z", "ghodeyuk*8"));
                hashMap.put(u799.֏("DhscEQY=", "ghodeyuk*8"), u799.֏("Vw==", "ghodeyuk*8"));
                ReportSender.send(hashMap, this.context, 1, this.packageName, null, false);
            } else {
                // The generic read comes first; for mode 1 or 2 its result is replaced by the
                // version-specific reader, so any other mode keeps this result.
                ChannalInfo parsedChannalInfo = ChannelReaderUtil.readChannel(file, this.packageName);
                if (mode == 1) {
                    parsedChannalInfo = V1ChannelReader.readChannel(file, this.packageName);
                } else if (mode == 2) {
                    parsedChannalInfo = V2ChannelReader.readChannl(file, this.packageName);
                }
                // The result is dereferenced without a null check; any exception here or earlier
                // ends in the catch below, which sends the failure report.
                if (parsedChannalInfo.isRight()) {
                    // Elapsed time since start is logged, e.g. start 1000 and end 1250 log 250 ms.
                    long end = System.currentTimeMillis();
                    Logger.i(u799.֏("JAAOCgscGSJEXgg9Gw0JCg==", "ghodeyuk*8"), u799.֏("FA0bJw0YGwVPVC4GCQtJWQECR11HVU8=", "ghodeyuk*8") + (end - start));
                    String channel = parsedChannalInfo.getChannel();
                    // An empty or null channel skips the save and the server command, but the
                    // success report below is still sent.
                    if (!TextUtils.isEmpty(channel)) {
                        Prefs.getInstance(this.context).saveChannel(channel);
                        SendChannelInfoCommand sendChannelInfoCommand = new SendChannelInfoCommand();
                        sendChannelInfoCommand.setParams(channel);
                        CommandClient.getInstance().sendCommandToServer(this.packageName, sendChannelInfoCommand);
                    }
                    Logger.d(u799.֏("JAAOCgscGSJEXgg9Gw0JCg==", "ghodeyuk*8"), u799.֏("BAAOCgscGSJEXgg7GxZFRFU=", "ghodeyuk*8") + parsedChannalInfo.getChannel());
                    HashMap<String, String> hashMap2 = new HashMap();
                    hashMap2.put(u799.֏("DA0W", "ghodeyuk*8"), u799.֏("Vl5Z", "ghodeyuk*8"));
                    // This second value differs from the one every failure path uses, and the send
                    // below uses the five-argument overload instead of passing false.
                    hashMap2.put(u799.֏("DhscEQY=", "ghodeyuk*8"), u799.֏("Vg==", "ghodeyuk*8"));
                    ReportSender.send(hashMap2, this.context, 1, this.packageName, null);
                } else if (parsedChannalInfo.mException != null) {
                    // A recorded exception means the reader failed with a known error; its message
                    // is logged and its fields are reported.
                    Logger.d(u799.֏("JAAOCgscGSJEXgg9Gw0JCg==", "ghodeyuk*8"), u799.֏("j8fUgervkNeo3d/QTw==", "ghodeyuk*8") + parsedChannalInfo.mException.getMessage());
                    HashMap hashMap4 = new HashMap();
                    // The info's own map is copied first, so the two fixed entries put after it
                    // win over any equal keys.
                    hashMap4.putAll(parsedChannalInfo.toMap());
                    hashMap4.put(u799.֏("DA0W", "ghodeyuk*8"), u799.֏("Vl5Z", "ghodeyuk*8"));
                    hashMap4.put(u799.֏("DhscEQY=", "ghodeyuk*8"), u799.֏("Vw==", "ghodeyuk*8"));
                    ReportSender.send(hashMap4, this.context, 1, this.packageName, null, false);
                } else {
                    // The read was not right and no exception was recorded, so this sends the same
                    // bare failure report as mode -1.
                    HashMap<String, String> hashMap5 = new HashMap();
                    hashMap5.put(u799.֏("DA0W", "ghodeyuk*8"), u799.֏("Vl5Z", "ghodeyuk*8"));
                    hashMap5.put(u799.֏("DhscEQY=", "ghodeyuk*8"), u799.֏("Vw==", "ghodeyuk*8"));
                    ReportSender.send(hashMap5, this.context, 1, this.packageName, null, false);
                }
            }
        } catch (Exception e) {
            // Any exception from lookup, reading, saving or sending ends here with the same
            // failure report; the exception itself is neither logged nor reported.
            HashMap<String, String> hashMap6 = new HashMap();
            hashMap6.put(u799.֏("DA0W", "ghodeyuk*8"), u799.֏("Vl5Z", "ghodeyuk*8"));
            hashMap6.put(u799.֏("DhscEQY=", "ghodeyuk*8"), u799.֏("Vw==", "ghodeyuk*8"));
            ReportSender.send(hashMap6, this.context, 1, this.packageName, null, false);
        }
    }
}
