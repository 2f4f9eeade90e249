/* Stand-in for the Toutiao (Pangle) ad SDK's AdSlot: what one ad request asks for. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
	private String mCodeId;
	private boolean mSupportDeepLink;
	private int mImgAcceptedWidth;
	private int mImgAcceptedHeight;

	public String getCodeId() {
		return mCodeId;
	}

	public int getImgAcceptedWidth() {
		return mImgAcceptedWidth;
	}

	public int getImgAcceptedHeight() {
		return mImgAcceptedHeight;
	}

	public static class Builder {
		private final AdSlot mSlot = new AdSlot();

		public Builder setCodeId(String codeId) {
			mSlot.mCodeId = codeId;
			return this;
		}

		public Builder setSupportDeepLink(boolean supportDeepLink) {
			mSlot.mSupportDeepLink = supportDeepLink;
			return this;
		}

		public Builder setImageAcceptedSize(int width, int height) {
			mSlot.mImgAcceptedWidth = width;
			mSlot.mImgAcceptedHeight = height;
			return this;
		}

		public AdSlot build() {
			return mSlot;
		}
	}
}
