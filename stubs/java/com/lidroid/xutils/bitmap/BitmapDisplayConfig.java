// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: only the members this app calls.
package com.lidroid.xutils.bitmap;

/** Display options handed to the load callbacks; this app sets none. */
public class BitmapDisplayConfig {
}
