// Stand-in for Rong IM (io.rong, IMLib 2), a cloud IM service not served by any registry: only the members this app calls.
package io.rong.common;

import android.os.Parcel;

import java.util.List;

/** Reads and writes message fields to a Parcel, in the order the caller uses. */
public class ParcelUtils {

	public static void writeToParcel(Parcel out, String value) {
		out.writeString(value);
	}

	public static void writeToParcel(Parcel out, List<?> list) {
		out.writeList(list);
	}

	public static String readFromParcel(Parcel in) {
		return in.readString();
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> readListFromParcel(Parcel in, Class<T> type) {
		return in.readArrayList(type.getClassLoader());
	}
}
