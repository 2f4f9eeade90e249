package com.ixderia.sdk.ads.soulgameofficial;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class anim {
		public static final int sg_load_animation=0x7f04000f;
	}
	public static final class drawable {
		public static final int bg_remain_time=0x7f020059;
		public static final int close=0x7f020060;
		public static final int ic_launcher=0x7f020075;
		public static final int icon_blanket=0x7f02007c;
		public static final int sg_loading_dialog_img=0x7f02015c;
		public static final int splash_img=0x7f020168;
	}
	public static final class id {
		public static final int SurfaceView01=0x7f0d0188;
		public static final int appIcon=0x7f0d0195;
		public static final int appName=0x7f0d0196;
		public static final int btnCloseAds=0x7f0d0189;
		public static final int btnExitSgAdsWebView=0x7f0d018c;
		public static final int btnShowVedio=0x7f0d0187;
		public static final int cancel=0x7f0d026a;
		public static final int linearLayout1=0x7f0d0193;
		public static final int pBar=0x7f0d0268;
		public static final int pause=0x7f0d0269;
		public static final int relWebView=0x7f0d018a;
		public static final int sg_loading_dialog_img=0x7f0d0292;
		public static final int sg_loading_dialog_tipTextView=0x7f0d0293;
		public static final int sg_loading_dialog_view=0x7f0d0291;
		public static final int tvDownloadRate=0x7f0d026b;
		public static final int tvRemainTime=0x7f0d0194;
		public static final int tvTitle=0x7f0d0267;
		public static final int welcome=0x7f0d0294;
		public static final int wv_sgadswebview=0x7f0d018b;
	}
	public static final class layout {
		public static final int activity_playvedio=0x7f03001b;
		public static final int activity_sg_ads_webview=0x7f03001c;
		public static final int activity_splash_sg_ads_webview=0x7f03001f;
		public static final int notification_contentview=0x7f03007a;
		public static final int sg_loading_dialog=0x7f03008d;
		public static final int sg_splash=0x7f03008e;
	}
	public static final class string {
		public static final int action_settings=0x7f090002;
		public static final int app_name=0x7f090000;
		public static final int hello_world=0x7f090001;
		public static final int ixderia_brp_updatetime=0x7f090056;
		public static final int ixderia_brp_version=0x7f090055;
		public static final int ixderia_splash_name=0x7f090054;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f080001;

        public static final int AppTheme=0x7f080002;

		public static final int DialogTheme_IxderiaOfficial_IntersDialog=0x7f08014b;

        public static final int sg_and_loading_dialog=0x7f080000;

	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f070000;
		public static final int activity_vertical_margin=0x7f070001;
	}

}
