package com.qq.e.comm.services;

import com.qq.e.comm.util.GDTLogger;

import java.util.Random;

/**
 * Records the outcome of the SDK's requests. Each outcome is kept with a chance of one in its
 * sample rate and written to the log.
 */
public final class RetCodeService {
    private static final RetCodeService INSTANCE = new RetCodeService();

    private final Random random = new Random();

    private RetCodeService() {}

    public static RetCodeService getInstance() {
        return INSTANCE;
    }

    public void send(RetCodeInfo info) {
        if (info.sampleRate > 1 && random.nextInt(info.sampleRate) != 0) {
            return;
        }
        GDTLogger.d("retcode " + info);
    }

    public static class RetCodeInfo {
        final String host;
        final String path;
        final String ip;
        final int retCode;
        final int timeCost;
        final int reqSize;
        final int rspSize;
        final int sampleRate;

        public RetCodeInfo(String host, String path, String ip, int retCode, int timeCost, int reqSize, int rspSize,
                int sampleRate) {
            this.host = host;
            this.path = path;
            this.ip = ip;
            this.retCode = retCode;
            this.timeCost = timeCost;
            this.reqSize = reqSize;
            this.rspSize = rspSize;
            this.sampleRate = sampleRate;
        }

        @Override
        public String toString() {
            return host + " " + path + " " + ip + " " + retCode + " " + timeCost + "ms " + reqSize + " " + rspSize;
        }
    }
}
