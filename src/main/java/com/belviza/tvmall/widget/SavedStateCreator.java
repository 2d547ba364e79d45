/*
 * Builds TvMailViewPager.SavedState instances for parcelling: createFromParcel hands the parcel
 * and class loader straight to the SavedState constructor, and newArray returns a SavedState array
 * of the requested length with null slots.
 */
package com.belviza.tvmall.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Unparcels a SavedState with the given class loader and allocates its arrays.
 */
final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<com.belviza.tvmall.widget.TvMailViewPager.SavedState> {
    @Override
    public com.belviza.tvmall.widget.TvMailViewPager.SavedState createFromParcel(Parcel parcel,
            ClassLoader classloader) {
        return new com.belviza.tvmall.widget.TvMailViewPager.SavedState(parcel, classloader);
    }

    @Override
    public com.belviza.tvmall.widget.TvMailViewPager.SavedState[] newArray(int size) {
        return new com.belviza.tvmall.widget.TvMailViewPager.SavedState[size];
    }
}
