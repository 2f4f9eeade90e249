/*
 * Holds payment-flow switches that start from built-in defaults and are overwritten from a
 * KJSONObject, first in the constructor and again through updateDataFromServer. Each read passes
 * the field's current value as the fallback, so keys that are not sent leave the field unchanged.
 * A null JSON leaves every field as it was.
 */
package com.cynevel.sdk.vo;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

public class VoSdkServerConfig
{

    private String nChangeYd = "jd";
    private String nChangeDx = "ayx";
    private boolean n2Confirm = true;
    private boolean nChannelPay = false;
    // 是否开启雪域付费接口
    private boolean isSnowPayOpen = false;
    // 是否优先使用雪域
    private boolean isSnowPayFirst = false;
    //沃商店是否走一次确认
    private boolean isWoshop1C = false;

    public VoSdkServerConfig(KJSONObject pDataJson)
    {
        setData(pDataJson);
    }

    private void setData(KJSONObject pDataJson)
    {
        if (pDataJson != null)
        {
            nChangeYd = pDataJson.getString("nChangeYd", nChangeYd);
            nChangeDx = pDataJson.getString("nChangeDx", nChangeDx);
            // The boolean key adm_reconfirm is read first, then the integer is_adm_reconfirm
            // overrides it. A value of 1 gives true, 0 gives false, and any other value keeps the
            // boolean result. For example, adm_reconfirm true with is_adm_reconfirm 0 ends as
            // false, and an absent is_adm_reconfirm falls back to the current value, which changes
            // nothing.
            n2Confirm = pDataJson.getBoolean("adm_reconfirm", n2Confirm);
            int defaultAdmReconfirm = 0;
            if(n2Confirm)
            	defaultAdmReconfirm = 1;
            int is_adm_reconfirm = pDataJson.getInt("is_adm_reconfirm",defaultAdmReconfirm);
            if(is_adm_reconfirm == 1)n2Confirm=true;
            else if(is_adm_reconfirm == 0)n2Confirm=false;
            SGDebug.v(this, "n2Confirm="+n2Confirm);
            nChannelPay = pDataJson.getBoolean("nChannelPay", nChannelPay);

            //是否开启雪域付费
            int snowPayOpenCode =0;
            snowPayOpenCode = pDataJson.getInt("is_snow_pay_open", snowPayOpenCode);
            // Only the value 1 sets the flag. Any other value leaves it as it was, so once it is
            // true, a later update does not turn it back to false; the same holds for the two
            // flags below.
            if(snowPayOpenCode == 1){
                isSnowPayOpen = true;
            }

            //是否优先使用雪域
            int snowPayFirst = 0;
            snowPayFirst = pDataJson.getInt("is_snow_pay_first", snowPayFirst);
            if(snowPayFirst == 1){
                isSnowPayFirst = true;
            }
            
            //是否沃商店走一次确认
            int woShop1C = 0;
            woShop1C = pDataJson.getInt("is_woshop_oneconfirm", woShop1C);
            if(woShop1C == 1){
            	isWoshop1C = true;
            }
        }
    }

    public void updateDataFromServer(KJSONObject pDataJsonServer)
    {
        setData(pDataJsonServer);
    }

    public String getnChangeYd()
    {
        // When the Umeng channel of the current activity is "mm", the getter writes "mm" into the
        // field, so the value persists until setData overwrites it.
        if ("mm".equals(DeviceUtil.getUmengChannel(SGProxy.getInstance().getActivity())))
        {
            nChangeYd = "mm";
        }
        return nChangeYd;
    }

    public String getnChangeDx()
    {
        return nChangeDx;
    }

    public boolean isN2Confirm()
    {
        return n2Confirm;
    }

    public boolean isnChannelPay()
    {
        return nChannelPay;
    }

    public boolean isSnowPayOpen() {
        return isSnowPayOpen;
    }

    public boolean isSnowPayFirst() {
        return isSnowPayFirst;
    }

    public boolean isWoshop1C() {
		return isWoshop1C;
	}
}
