package com.qq.e.comm.adevent;

import java.util.Arrays;

/**
 * An event that the plugin sends to the SDK: a type number and its parameters.
 */
public class ADEvent {
    private final int type;
    private final Object[] paras;

    public ADEvent(int type, Object... paras) {
        this.type = type;
        // A null varargs array becomes an empty one, so getParas never returns null. The array is
        // not copied.
        this.paras = paras == null ? new Object[0] : paras;
    }

    public int getType() {
        return type;
    }

    public Object[] getParas() {
        return paras;
    }

    @Override
    public String toString() {
        return "ADEvent[type=" + type + ", paras=" + Arrays.toString(paras) + "]";
    }
}
