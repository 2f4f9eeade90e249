/*
 * A table of class and method names that reflective code reads by position to reach the ally
 * network's SDK. The trailing comments give each entry's index, its constructor or method
 * arguments, and which entry it belongs to.
 */
package com.ixderia.sdk.ads.soulgameally;

/**
 * Names of the ally ad network's classes and methods, reached by reflection by index.
 * The network's SDK is an outside service: these name its plain stand-ins in stubs/com/example/allyads.
 */
public class IxderiaAllyBrpNameTool {

	/**
	 * The prefix shared by every class entry; changing it moves them all together.
	 */
	private static final String PKG = "com.example.allyads.";

	/**
	 * Callers index into it, so position is the contract: inserting or removing an entry shifts
	 * every later index, which is why unused slots hold empty strings.
	 */
	public static String[] mCodeList = {
			"soulgameallysdk.jar",               // 0  plugin jar file in getDir("dex")
			PKG + "InterstitialAd",              // 1  (Activity, appId, posId)
			PKG + "help.ListenerApply",          // 2  (SGListenerObject)
			"setAdListener",                     // 3  on [1], takes [4]
			PKG + "AdListener",                  // 4
			"loadAd",                            // 5  on [1]
			"show",                              // 6  on [1]
			"", "", "", "",                      // 7-10 unused
			PKG + "SplashAd",                    // 11 (Activity, ViewGroup, appId, posId, [13])
			PKG + "help.ListenerApply",          // 12 (SGListenerObject)
			PKG + "AdListener",                  // 13
			PKG + "NativeExpressAd",             // 14 (Context, [15], appId, posId, [16]); loadAD(int)
			PKG + "AdSize",                      // 15 (int, int)
			PKG + "AdListener",                  // 16
			PKG + "help.ListenerApply",          // 17 (SGListenerObject, ViewGroup)
			"",                                  // 18 unused
			PKG + "help.NativeListenerApply",    // 19 (SGAdsListener, AQuery, ViewGroup, ImageView[, ImageView, TextView, TextView])
			PKG + "AdListener",                  // 20
			PKG + "NativeAd",                    // 21 (Context, appId, posId, [20])
			"loadAD"                             // 22 on [21], (int)
	};
}
