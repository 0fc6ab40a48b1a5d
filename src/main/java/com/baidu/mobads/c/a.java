package com.baidu.mobads.c;

import android.content.Context;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdProdInfo;
import com.baidu.mobads.stats.StatReporter;

import java.util.HashMap;

/**
 * StatReporter under its obfuscated name.
 */
public class a {
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    public void a(Context context, String method, IXAdInstanceInfo instance, IXAdProdInfo product, HashMap<String, String> kv) {
        StatReporter.getInstance().report(context, method, instance, product, kv);
    }

    public void a(Context context, String method, IXAdInstanceInfo instance, IXAdProdInfo product, Object... kv) {
        StatReporter.getInstance().report(context, method, instance, product, kv);
    }
}
