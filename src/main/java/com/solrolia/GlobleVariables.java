/*
 * Holds app-wide static strings that both activities read and write to build and check the server
 * URL.
 */
package com.solrolia;

import android.app.Application;

public class GlobleVariables extends Application {

	public static String Url = "";
	public static String pnm = "POLICY_STATUS";
	public static String UpdateLink = "";
	public static String serverUrl = "";
	public static String keyWord = "";
}
