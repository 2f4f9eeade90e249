/* Stand-in for the Toutiao (Pangle) ad SDK's TTAdManagerFactory: hands out the SDK's one manager (see TTAdStandIn). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManagerFactory {
	public static TTAdManager getInstance(Context context) {
		return TTAdStandIn.MANAGER;
	}
}
