package com.baidu.mobads.production;

import android.content.Context;

/**
 * ProductionManager under its obfuscated name.
 */
public abstract class b_2 extends ProductionManager {
    public b_2(Context context) {
        super(context);
    }
}
