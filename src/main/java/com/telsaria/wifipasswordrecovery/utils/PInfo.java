/*
 * Holds one app's name, package name, version details and icon as public fields.
 */
package com.telsaria.wifipasswordrecovery.utils;

import android.graphics.drawable.Drawable;

public class PInfo {
		public String appname = "";
		public String pname = "";
		public String versionName = "";
		public int versionCode = 0;
		public Drawable icon;
}
