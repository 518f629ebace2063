/*
 * Int constants grouped under Core, Purchase and Operates headings. Their values run one after
 * another from 0x0F000001 to 0x0F000012 and no two are the same, so a new constant should take a
 * value that is still free to keep the codes distinct.
 */
package com.ew.unity.android.internal;

public final class ConnectionRetain {
    //////////////////
    // Core
    //////////////////
    public static final int RETAIN = 0x0F000001; // User Keep
    public static final int HAS_INTERSTITIAL = 0x0F000002;  // Has Ad: Interstitial
    public static final int SHOW_INTERSTITIAL = 0x0F000003; // Show Ad: Interstitial
    public static final int HAS_INCENTIVE_VIDEO = 0x0F000004;  // Has Ad: Incentive Video
    public static final int SHOW_INCENTIVE_VIDEO = 0x0F000005; // Show Ad: Incentive Video
    public static final int BANNER_HEIGHT = 0x0F000006;
    public static final int HAS_BANNER = 0x0F000007;
    public static final int SHOW_BANNER = 0x0F000008;
    public static final int ON_EVENT = 0x0F000009;  // On Event
    public static final int ON_EVENT_PLUS = 0x0F00000A; // On Event +
    public static final int FEEDBACK = 0x0F00000B;
    public static final int RATE = 0x0F00000C;

    //////////////////
    // Purchase
    //////////////////
    public static final int IN_APP_QUERY_DETAILS = 0x0F00000D;
    public static final int IN_APP_QUERY_PURCHASES = 0x0F00000E;
    public static final int IN_APP_BUY = 0x0F00000F;

    //////////////////
    // Operates
    //////////////////
    public static final int GET_ONLINE_PARAM = 0x0F000010;
    public static final int HIDE_BANNER = 0x0F000011;
    public static final int AGREEMENT = 0x0F000012;
}
