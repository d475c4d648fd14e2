/*
 * Treats null and the empty string alike as missing; a string of only spaces counts as present.
 */
package libit.sip.utils;

public class StringTools {

	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}
}
