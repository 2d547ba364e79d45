package com.belviza.tvmall.widget;

import android.os.Parcel;

/**
 * Both a(...) overrides delegate to the typed methods, so unparcelling a SavedState and allocating
 * arrays share one path.
 */
final class SavedStateCreator implements android.support.v4.a.c_2 {
    public com.belviza.tvmall.widget.TvMailViewPager.SavedState createState(Parcel parcel,
            ClassLoader classloader) {
        return new com.belviza.tvmall.widget.TvMailViewPager.SavedState(parcel, classloader);
    }

    public com.belviza.tvmall.widget.TvMailViewPager.SavedState[] newArray(int size) {
        return new com.belviza.tvmall.widget.TvMailViewPager.SavedState[size];
    }

    @Override
    public Object a(Parcel parcel, ClassLoader classloader) {
        return createState(parcel, classloader);
    }

    @Override
    public Object[] a(int i) {
        return newArray(i);
    }
}
