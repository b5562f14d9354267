// Stand-in for the photo filter library com.zomato.photofilters, which no registry serves:
// each named filter is a Filter with its own brightness, contrast, saturation, gamma and tint.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Every method here ignores its Context and returns a Filter built from five fixed numbers, unlike
 * the library, whose filters are chains of subfilters such as tone curves.
 */
public class FilterPack {

    //                                                             bright contr  satur  gamma  tint (ARGB)
    public static Filter getAprilFilter(Context c)        { return new Filter(10, 1.1f, 1.3f, 0.9f, 0x30FF8080); }
    public static Filter getAmazonFilter(Context c)       { return new Filter(0, 1.2f, 0.9f, 1.0f, 0x3000A0A0); }
    public static Filter getLimeStutterFilter(Context c)  { return new Filter(5, 1.0f, 1.2f, 1.0f, 0x4080FF00); }
    public static Filter getAdeleFilter(Context c)        { return new Filter(8, 1.1f, 0.0f, 1.0f, 0); }
    public static Filter getHaanFilter(Context c)         { return new Filter(-10, 1.3f, 1.1f, 1.1f, 0x2000FF40); }
    public static Filter getAudreyFilter(Context c)       { return new Filter(0, 1.2f, 0.2f, 0.8f, 0x20FF0000); }
    public static Filter getCruzFilter(Context c)         { return new Filter(15, 1.4f, 0.5f, 1.0f, 0x200040FF); }
    public static Filter getMarsFilter(Context c)         { return new Filter(-20, 1.3f, 1.4f, 1.2f, 0x40FF4000); }
    public static Filter getStarLitFilter(Context c)      { return new Filter(20, 0.8f, 1.0f, 0.7f, 0x30FFFF80); }
    public static Filter getRiseFilter(Context c)         { return new Filter(25, 0.9f, 1.1f, 0.85f, 0x30FFC060); }
    public static Filter getNightWhisperFilter(Context c) { return new Filter(-30, 1.1f, 0.6f, 1.3f, 0x404000A0); }
    public static Filter getAweStruckVibeFilter(Context c){ return new Filter(0, 1.5f, 1.6f, 1.0f, 0x20FF00FF); }
    public static Filter getMetropolis(Context c)         { return new Filter(-5, 1.6f, 0.3f, 1.0f, 0x200080FF); }
    public static Filter getOldManFilter(Context c)       { return new Filter(10, 0.9f, 0.0f, 1.0f, 0x60A06020); }
    public static Filter getClarendon(Context c)          { return new Filter(0, 1.35f, 1.35f, 1.0f, 0x2040A0FF); }
}
