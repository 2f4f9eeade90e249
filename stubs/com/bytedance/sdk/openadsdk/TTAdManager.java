/* Stand-in for the Toutiao (Pangle) ad SDK's TTAdManager: the SDK's manager, one per app id. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
	TTAdManager setAppId(String appId);

	TTAdNative createAdNative(Context context);
}
