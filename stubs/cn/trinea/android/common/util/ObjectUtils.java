// Stand-in for Trinea android-common's ObjectUtils (not the real library): null-safe equality.
package cn.trinea.android.common.util;

public class ObjectUtils {

	public static boolean isEquals(Object actual, Object expected) {
		return actual == expected || (actual == null ? expected == null : actual.equals(expected));
	}
}
