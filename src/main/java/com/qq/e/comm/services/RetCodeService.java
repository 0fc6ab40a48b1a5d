package com.qq.e.comm.services;

import com.qq.e.comm.util.GDTLogger;

/**
 * Records the outcome of the SDK's requests: each one is written to the log as it is given.
 */
public final class RetCodeService {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final RetCodeService INSTANCE = new RetCodeService();

    private RetCodeService() {}

    public static RetCodeService getInstance() {
        return INSTANCE;
    }

    /**
     * This only writes a debug log line and sends nothing anywhere. A null info logs as "retcode
     * null".
     */
    public void send(RetCodeInfo info) {
        GDTLogger.d("retcode " + info);
    }

    public static class RetCodeInfo {
        /** The request as the caller names it. */
        final String name;
        final String kind;
        final String detail;
        /** The reply's HTTP status, -1 when no reply came. */
        final int statusCode;
        final int elapsedMillis;
        final int value1;
        final int value2;
        final int value3;

        public RetCodeInfo(String name, String kind, String detail, int statusCode, int elapsedMillis, int value1,
                int value2, int value3) {
            this.name = name;
            this.kind = kind;
            this.detail = detail;
            this.statusCode = statusCode;
            this.elapsedMillis = elapsedMillis;
            this.value1 = value1;
            this.value2 = value2;
            this.value3 = value3;
        }

        @Override
        public String toString() {
            // The fields are joined with single spaces, e.g. "load ok none 200 35ms 1 0 0". A null
            // string field prints as null.
            return name + " " + kind + " " + detail + " " + statusCode + " " + elapsedMillis + "ms " + value1 + " "
                    + value2 + " " + value3;
        }
    }
}
