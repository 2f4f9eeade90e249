/*
 * Keeps the switches and counters from SGProxy's server-side config JSON. The constructor first
 * registers a callback and then applies the JSON SGProxy already holds, and each later callback
 * with non-null data applies it again through the same setData. Each opt call gets the field's
 * current value as its fallback, so a key that yields the fallback leaves that field as it was.
 * The getters only return current state.
 */
package com.ixderia.slithersg;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.common.CpServerConfigRequestCallback;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;

public class VoCpServerConfig {

	/**
	 * Stays 3 until config supplies another "nButton" value.
	 */
	private int nButton = 3;
	private boolean nWord = false;
	private boolean nPlayPop = false;
	private boolean nStartPop = false;
	private boolean nSuccessPop = false;
	private boolean nFailPop = false;
	private boolean nGoldPop = false;
	private boolean nGamePop = false;
	private boolean nEnergyPop = false;
	private boolean nPword = false;
	private boolean nDiaPop = false;
	private boolean nRoleGiftPop = false;
	private int ads = 0;
	private boolean isShowGZH = false;
	private boolean isShowGzhBtn = false;
	private boolean isDiscountShop = false;
	private boolean isPromotion = false;
	
	private CpServerConfigRequestCallback mCpServerConfigRequestCallback = new CpServerConfigRequestCallback() {
		
		@Override
		public void onCallback(KJSONObject pDataJSON) {
			 SGDebug.i(self, "CpServerConfigRequestCallback >>> " + pDataJSON);
			 if(pDataJSON != null) {
				 self.setData(pDataJSON);
			 }
		}
	};
	/**
	 * Created after mCpServerConfigRequestCallback, but the callback reads it only when onCallback
	 * runs, after construction is done.
	 */
	private VoCpServerConfig self=this;
	
	public VoCpServerConfig() {
		// Registering first means a config delivered after the cached read below still reaches
		// setData.
		SGProxy.getInstance().setCpServerConfigRequestCallback(mCpServerConfigRequestCallback);
		KJSONObject pDataJson = SGProxy.getInstance().getCpServerConfigJSON();
		SGDebug.v(self, "VoCpServerConfig()构造函数 pDataJson >>> " + pDataJson);
		// A null JSON is ignored, so every field keeps its declared default.
		setData(pDataJson);
	}
	
	private void setData(KJSONObject pDataJson) {
		if (null != pDataJson) {

			try {
				// For example, JSON holding only "nWord" true changes nWord and leaves nButton at
				// 3 along with every other field.
				nButton = pDataJson.optInt("nButton", nButton);
				nWord = pDataJson.optBoolean("nWord", nWord);
				nPlayPop = pDataJson.optBoolean("nPlayPop", nPlayPop);
				nStartPop = pDataJson.optBoolean("nStartPop", nStartPop);
				nSuccessPop = pDataJson.optBoolean("nSuccessPop", nSuccessPop);
				nFailPop = pDataJson.optBoolean("nFailPop", nFailPop);
				nGoldPop = pDataJson.optBoolean("nGoldPop", nGoldPop);
				nGamePop = pDataJson.optBoolean("nGamePop", nGamePop);
				nEnergyPop = pDataJson.optBoolean("nEnergyPop", nEnergyPop);
				nPword = pDataJson.optBoolean("nPword", nPword);
				nDiaPop = pDataJson.optBoolean("nDiaPop", nDiaPop);
				nRoleGiftPop = pDataJson.optBoolean("nRoleGiftPop", nRoleGiftPop);
				ads = pDataJson.optInt("ads", ads);
				
				// Only the code 1 counts: 1 sets the flag true, while 0, 2 or a missing key leave
				// it unchanged. Nothing here sets these four flags back to false, so once true
				// they stay true for this object.
				int isShowGZHCode = pDataJson.optInt("is_show_gzh", 0);
				
				if (isShowGZHCode == 1) {
					isShowGZH = true;
				}
				
				int isShowGZHCodeBtn = pDataJson.optInt("is_gzh_btn", 0);
				if (isShowGZHCodeBtn == 1) {
					isShowGzhBtn = true;
				}
				
				int is_discount_shop = pDataJson.optInt("is_discount_shop",0);
				if(is_discount_shop == 1){
					isDiscountShop =true;
				}
				
				int is_promotion = pDataJson.optInt("is_promotion", 0);
				if(is_promotion == 1){
					isPromotion = true;
				}
				
			} catch (Exception e) {
				// Fields assigned before the failing key keep their new values. The rest keep
				// their old ones.
				e.printStackTrace();
			}
		}
	}
	
	public int getnButton() {
		return nButton;
	}
	public boolean isnWord() {
		return nWord;
	}
	public boolean isnPlayPop() {
		return nPlayPop;
	}
	public boolean isnStartPop() {
		return nStartPop;
	}
	public boolean isnSuccessPop() {
		return nSuccessPop;
	}
	public boolean isnFailPop() {
		return nFailPop;
	}
	public boolean isnGoldPop() {
		return nGoldPop;
	}
	public boolean isnGamePop() {
		return nGamePop;
	}
	public boolean isnEnergyPop() {
		return nEnergyPop;
	}
	public boolean isnPword() {
		return nPword;
	}
	public boolean isnDiaPop() {
		return nDiaPop;
	}
	public boolean isnRoleGiftPop() {
		return nRoleGiftPop;
	}
	public int getAds() {
		return ads;
	}

	public boolean isShowGZH() {
		return isShowGZH;
	}

	public boolean isShowGzhBtn() {
		return isShowGzhBtn;
	}

	public boolean isDiscountShop() {
		return isDiscountShop;
	}

	public boolean isPromotion() {
		return isPromotion;
	}
}
