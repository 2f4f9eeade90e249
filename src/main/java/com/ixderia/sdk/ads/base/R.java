package com.ixderia.sdk.ads.base;

/** 自动生成的资源文件列表 */
public final class R { 
	public static final class style {
		public static final int AppBaseTheme=2131230721;
		public static final int AppTheme=2131230722;
		public static final int sg_and_loading_dialog=2131230720;
	}
	public static final class string {
		public static final int action_settings=2131296258;
		public static final int app_name=2131296256;
		public static final int hello_world=2131296257;
	}
	public static final class layout {
		public static final int sg_loading_dialog=2130903181;
		public static final int sg_splash=2130903182;
	}
	public static final class id {
		public static final int sg_loading_dialog_img=2131559058;
		public static final int sg_loading_dialog_tipTextView=2131559059;
		public static final int sg_loading_dialog_view=2131559057;
		public static final int welcome=2131559060;
	}
	public static final class drawable {
		public static final int ic_launcher=2130837621;
		public static final int sg_loading_dialog_img=2130837852;
		public static final int splash_img=2130837864;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=2131165184;
		public static final int activity_vertical_margin=2131165185;
	}
	public static final class anim {
		public static final int sg_load_animation=2130968591;
	}
}
