package com.baidu.mobads.a;

/**
 * When (System.currentTimeMillis) each step of the last splash request happened: l the slot was
 * made, m the request began, n it was sent, o its response came, p the ad container was made, q the
 * container began to load, r it was loaded.
 */
public class a {
    public static long l;
    public static long m;
    public static long n;
    public static long o;
    public static long p;
    public static long q;
    public static long r;
}
