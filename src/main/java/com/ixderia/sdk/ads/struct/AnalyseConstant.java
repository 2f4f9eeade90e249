/*
 * These are string constants for the ads code's logging and analytics. One log tag is used by
 * every SGLog call shown. There are property and analyse-data keys. There are also two parallel
 * sets of event ids, one prefixed SGADS_ or unprefixed and one prefixed UMENG_.
 * SGAdsProxy.reportAnalyse takes one id from each set as eventId and umengEventId. Only the values
 * reach the logs and reports; renaming a constant changes nothing there.
 */
package com.ixderia.sdk.ads.struct;

/**
 * Names of the ads analytics: the log tag, the keys of the report property maps and of the
 * per-show analyse data, and the SG / Umeng event ids. Each id is its own name in lower case.
 */
public class AnalyseConstant {
	/**
	 * The tag on every SGLog line of the ads code.
	 */
	public static final String SGADSLOGTAG = "SGAds";
	public static final String ADS_ID = "ads_id";
	public static final String ADS_NETTYPE = "ads_nettype";
	public static final String ADS_TYPENAME = "ads_typename";
	public static final String API_SOURCE_NAME = "api_source_name";
	public static final String CLICK_ADS = "click_ads";
	public static final String CLICK_SCREENAREA_NUM = "click_screenarea_num";
	public static final String CLOSE_ADS = "close_ads";
	public static final String PLAY_ADS_BEGIN = "play_ads_begin";
	public static final String PLAY_ADS_FAIL = "play_ads_fail";
	public static final String PLAY_ADS_SUC = "play_ads_suc";
	public static final String PLAY_CONVERGE_ADS_SHOW = "play_converge_ads_show";
	public static final String PLAY_CONVERGE_ADS_SHOW_SUCCESS = "play_converge_ads_show_success";
	/**
	 * The key under which SGAdsProxy.showAds stores the scene in a plugin's analyse data; plugins
	 * read it back with getOneAnalyseData.
	 */
	public static final String SENCES_NAME = "sences_name";
	/**
	 * Prefixed ids share suffixes with the UMENG_ set below, e.g. SGADS_ASRA_CLICK and
	 * UMENG_ASRA_CLICK; a search by suffix finds both.
	 */
	public static final String SGADS_APIA_CLICKREPORT_SUCCESS = "sgads_apia_clickreport_success";
	public static final String SGADS_APIA_EXPOSUREREPORT_SUCCESS = "sgads_apia_exposurereport_success";
	public static final String SGADS_APIA_LOADREPORT_SUCCESS = "sgads_apia_loadreport_success";
	/**
	 * Spelled BEGINDOANLOAD, while the Umeng counterpart is BEGINDOWNLOAD, so a search for one
	 * spelling misses the other.
	 */
	public static final String SGADS_ASRA_BEGINDOANLOAD = "sgads_asra_begindoanload";
	public static final String SGADS_ASRA_CLICK = "sgads_asra_click";
	public static final String SGADS_ASRA_CLOSE = "sgads_asra_close";
	public static final String SGADS_ASRA_CLOSEDIRECT = "sgads_asra_closedirect";
	public static final String SGADS_ASRA_FINISHDOWNLOAD = "sgads_asra_finishdownload";
	public static final String SGADS_ASRA_INSTALLSUCCESS = "sgads_asra_installsuccess";
	public static final String SGADS_ASRA_SHOW = "sgads_asra_show";
	public static final String SGADS_ASRA_SHOW_SUCCESS = "sgads_asra_show_success";
	public static final String SGADS_CRHA_CLICK = "sgads_crha_click";
	public static final String SHOW_ADS = "show_ads";
	public static final String SHOW_ADS_INCENTIVED = "show_ads_incentived";
	public static final String SHOW_ADS_SUCCESS = "show_ads_success";
	/**
	 * Starts with UEMNG_, so a search for the UMENG_ prefix misses it.
	 */
	public static final String UEMNG_SHOWADS = "uemng_showads";
	public static final String UMENG_APA_LOADFAIL = "umeng_apa_loadfail";
	public static final String UMENG_APIA_CLICKREPORT_SUCCESS = "umeng_apia_clickreport_success";
	public static final String UMENG_APIA_EXPOSUREREPORT_SUCCESS = "umeng_apia_exposurereport_success";
	public static final String UMENG_APIA_LOADREPORT_SUCCESS = "umeng_apia_loadreport_success";
	public static final String UMENG_ASRA_BEGINDOWNLOAD = "umeng_asra_begindownload";
	public static final String UMENG_ASRA_CLICK = "umeng_asra_click";
	public static final String UMENG_ASRA_CLOSE = "umeng_asra_close";
	public static final String UMENG_ASRA_CLOSEDIRECT = "umeng_asra_closedirect";
	public static final String UMENG_ASRA_FINISHDOWNLOAD = "umeng_asra_finishdownload";
	public static final String UMENG_ASRA_INSTALLSUCCESS = "umeng_asra_installsuccess";
	public static final String UMENG_ASRA_SHOW = "umeng_asra_show";
	public static final String UMENG_ASRA_SHOW_SUCCESS = "umeng_asra_show_success";
	public static final String UMENG_CLICKADS = "umeng_clickads";
	public static final String UMENG_CLOSEADS = "umeng_closeads";
	public static final String UMENG_CONVERGE_SHOWADS = "umeng_converge_showads";
	public static final String UMENG_CONVERGE_SHOWADS_SUCCESS = "umeng_converge_showads_success";
	public static final String UMENG_CRHA_CLICK = "umeng_crha_click";
	public static final String UMENG_PLAYADSBEGIN = "umeng_playadsbegin";
	public static final String UMENG_PLAYADSFAIL = "umeng_playadsfail";
	public static final String UMENG_PLAYADSSUCCESS = "umeng_playadssuccess";
	public static final String UMENG_SHOWADS_INCENTIVED = "umeng_showads_incentived";
	public static final String UMENG_SHOWADS_SUCCESS = "umeng_showads_success";
}
