package com.plugin.framework.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plugin Container creator if be passed by bind or communication mechanism must
 * implements this interface.
 *
 */
final class PluginCreator implements Parcelable.Creator<Plugin> {

  /*============================  APIs[BEGIN]  ===========================*/

  /**
   * Derived from the {@link android.os.Parcelable.Creator}. When parcel be used in the class
   * {@link Plugin},this api will be called.
   *
   * @see Plugin#Plugin(Parcel)
   * @see PluginCreator
   * @see Plugin
   */
  @Override
  public Plugin createFromParcel(final Parcel parcel) {

    // Delegates to the Parcel constructor, which reads fields in writeToParcel's order.
    return new Plugin(parcel);
  }

  /**
   * Derived from the {@link android.os.Parcelable.Creator}. This api will create a array of
   * container.
   *
   * @see PluginCreator
   * @see Plugin
   */
  @Override
  public Plugin[] newArray(final int size) {

    // Elements start null. The array exists only for the Parcelable.Creator contract.
    return new Plugin[size];
  }

  /*============================  APIs[END]  =============================*/
}
