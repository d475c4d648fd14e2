/*
 * Parses JSON into the given class with one shared Gson, and returns null instead of throwing on
 * malformed input.
 */
package cn.solreren.services;

import com.google.gson.Gson;

public class GsonTools {

	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> type) {
		try {
			return gson.fromJson(json, type);
		} catch (Exception e) {
			return null;
		}
	}
}
