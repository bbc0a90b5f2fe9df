package com.sylevex;

/**
 * The variable ids of the app's data-binding layouts, as the binding compiler generates them
 * (0 stands for every property; the variables follow in alphabetical order).
 */
public class BR {
    public static final int _all = 0;
    public static final int actionNone = 1;
    public static final int addon = 2;
    public static final int connectionInfo = 3;
    public static final int device = 4;
    public static final int navigationModel = 5;
    public static final int plan = 6;
    public static final int presenter = 7;
    public static final int rowModel = 8;
    public static final int viewModel = 9;
}
