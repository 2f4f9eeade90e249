/*
 * Finds resource ids by name and type in the package of the context given to init. Every public
 * getter passes its type name to getId.
 */
package com.privivex.third.util;

import android.content.Context;

/**
 * Resource ids by name in the app's own package, so the pay module needs no R of its own.
 * 0 before init or when the name is unknown.
 */
public class ResTool {
	/**
	 * Held statically, so init has to run before the first lookup; the package name of this
	 * context decides where identifiers are searched.
	 */
	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
	}

	public static int getStyleId(String name) {
		return getId(name, "style");
	}

	public static int getLayoutId(String name) {
		return getId(name, "layout");
	}

	public static int getIdId(String name) {
		return getId(name, "id");
	}

	private static int getId(String name, String type) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
