package com.ixderia.sms;


public final class R {
    public static final class anim {
        public static final int sg_load_animation=0x7f04000f;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020075;
        public static final int sg_adm_sdk_bg=0x7f02014e;
        public static final int sg_adm_sdk_btn_green_normal=0x7f02014f;
        public static final int sg_adm_sdk_btn_green_pressed=0x7f020150;
        public static final int sg_adm_sdk_btn_green_selector=0x7f020151;
        public static final int sg_adm_sdk_icon_close=0x7f020152;
        public static final int sg_adm_sdk_icon_loading=0x7f020153;
        public static final int sg_adm_sdk_icon_pack_up=0x7f020154;
        public static final int sg_adm_sdk_icon_rmb=0x7f020155;
        public static final int sg_adm_sdk_popup_parting=0x7f020156;
        public static final int sg_adm_sdk_progress_loading_style=0x7f020157;
        public static final int sg_loading_dialog_img=0x7f02015c;
        public static final int splash_img=0x7f020168;
    }
    public static final class id {
        public static final int adm_btn_cancel=0x7f0d0284;
        public static final int adm_pay_layout=0x7f0d0282;
        public static final int adm_title=0x7f0d0285;
        public static final int amd_pay_ok=0x7f0d0289;
        public static final int amd_title_money=0x7f0d0286;
        public static final int fee_info_layout=0x7f0d0283;
        public static final int hint_1=0x7f0d028c;
        public static final int hint_2=0x7f0d028d;
        public static final int img_rmb=0x7f0d0287;
        public static final int line1=0x7f0d0278;
        public static final int line=0x7f0d0288;
        public static final int progress=0x7f0d0280;
        public static final int progress_pay=0x7f0d028e;
        public static final int sg_loading_dialog_img=0x7f0d0292;
        public static final int sg_loading_dialog_tipTextView=0x7f0d0293;
        public static final int sg_loading_dialog_view=0x7f0d0291;
        public static final int tv1=0x7f0d028a;
        public static final int tv2=0x7f0d028b;
        public static final int welcome=0x7f0d0294;
    }
    public static final class layout {
        public static final int sg_adm_sdk_fee_layout=0x7f03008a;
        public static final int sg_loading_dialog=0x7f03008d;
        public static final int sg_splash=0x7f03008e;
    }
    public static final class string {
        public static final int action_settings=0x7f090002;
        public static final int app_name=0x7f090000;
        public static final int hello_world=0x7f090001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080001;
        public static final int AppTheme=0x7f080002;
        public static final int sg_and_loading_dialog=0x7f080000;
        public static final int adm_pay_dialog=0x7f080150;
    }
}
