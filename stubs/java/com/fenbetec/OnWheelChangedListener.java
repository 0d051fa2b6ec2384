// Stand-in for android-wheel as repackaged in com.fenbetec, not served by any registry: only the members this app calls.
package com.fenbetec;

/** Hears a WheelView's current item change. */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
