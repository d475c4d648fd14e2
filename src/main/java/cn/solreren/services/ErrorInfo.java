/*
 * Result codes stored in ReturnData.code; tests expect 2 on a failed connection and 3 on failed
 * authentication.
 */
package cn.solreren.services;

public class ErrorInfo {

	public static final Integer SUCCESS = 0;
	public static final Integer FAIL = 1;
	public static final Integer NETWORK_ERROR = 2;
	public static final Integer AUTH_FAIL = 3;
}
