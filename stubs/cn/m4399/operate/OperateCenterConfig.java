/*
 * Stand-in for the 4399 recharge SDK's settings (see SingleOperateCenter); it keeps nothing.
 */
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {

	/**
	 * Setters here drop their values; the 4399 builder keeps them.
	 */
	public static class Builder {
		public Builder(Context context) {
		}

		public Builder setDebugEnabled(boolean debug) {
			return this;
		}

		public Builder setOrientation(int orientation) {
			return this;
		}

		public Builder setSupportExcess(boolean supportExcess) {
			return this;
		}

		public Builder setGameKey(String gameKey) {
			return this;
		}

		public Builder setGameName(String gameName) {
			return this;
		}

		public OperateCenterConfig build() {
			return new OperateCenterConfig();
		}
	}
}
