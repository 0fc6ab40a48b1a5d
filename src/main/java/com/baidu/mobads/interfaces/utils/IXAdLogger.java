package com.baidu.mobads.interfaces.utils;

/**
 * The SDK's logger. Each call takes a message, a tag and a message, a Throwable, or a message and
 * a Throwable.
 */
public interface IXAdLogger {
    /**
     * Varargs, so d(e) with only an exception is a valid call, as callers here use it.
     */
    void d(Object... parts);

    void i(Object... parts);

    void w(Object... parts);

    void e(Object... parts);
}
