package com.ixderia.sgsdk_login_library;

public final class R {
    public static final class color {
        public static final int colorBackground=0x7f0b00ac;
        public static final int colorBlue=0x7f0b00a9;
        public static final int colorGray=0x7f0b00aa;
        public static final int colorHintColor=0x7f0b00b0;
        public static final int colorImportantTextColor=0x7f0b00ae;
        public static final int colorSplitColor=0x7f0b00af;
        public static final int colorTextColor=0x7f0b00ad;
        public static final int colorWrite=0x7f0b00ab;
        public static final int color_white=0x7f0b00b1;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020075;
        public static final int sg_bottom_menu_tab_text_color_selector=0x7f020158;
        public static final int sg_bottom_tab_menu_acccount_img_selector=0x7f020159;
        public static final int sg_bottom_tab_menu_customer_service_img_selector=0x7f02015a;
        public static final int sg_bottom_tab_menu_forum_img_selector=0x7f02015b;
        public static final int sg_title_close=0x7f02015d;
        public static final int sguser_account_selected=0x7f02015e;
        public static final int sguser_account_unselected=0x7f02015f;
        public static final int sguser_contact_customer_service=0x7f020160;
        public static final int sguser_customer_service_selected=0x7f020161;
        public static final int sguser_customer_service_unselected=0x7f020162;
        public static final int sguser_forum_selected=0x7f020163;
        public static final int sguser_forum_unselected=0x7f020164;
    }
    public static final class id {
        public static final int sg_game_forum_container=0x7f0d0192;
        public static final int sg_game_service_close=0x7f0d018e;
        public static final int sg_game_tab=0x7f0d018f;
        public static final int sg_game_tab_forum=0x7f0d0191;
        public static final int sg_game_tab_service=0x7f0d0190;
        public static final int sg_title_text=0x7f0d018d;
        public static final int web_customer=0x7f0d028f;
        public static final int web_forum=0x7f0d0290;
    }
    public static final class layout {
        public static final int activity_sgforum=0x7f03001d;
        public static final int sg_customer_service_fragment_layout=0x7f03008b;
        public static final int sg_forun_fragment_layout=0x7f03008c;
    }
    public static final class string {
        public static final int app_name=0x7f090000;
        public static final int hello_world=0x7f090001;
        public static final int sg_account_center=0x7f0902d9;
        public static final int sg_agree=0x7f0902d6;
        public static final int sg_back_login=0x7f0902d7;
        public static final int sg_banding_phone=0x7f0902db;
        public static final int sg_button_sure=0x7f0902c6;
        public static final int sg_customer_account=0x7f0902bf;
        public static final int sg_customer_content=0x7f0902b6;
        public static final int sg_customer_enter_code=0x7f0902c2;
        public static final int sg_customer_enter_phone=0x7f0902c0;
        public static final int sg_customer_get_code=0x7f0902c1;
        public static final int sg_dialog_entering=0x7f0902c7;
        public static final int sg_fast_login=0x7f0902cf;
        public static final int sg_fast_login_account_hint=0x7f0902c8;
        public static final int sg_fast_login_account_hint_forget=0x7f0902c9;
        public static final int sg_fast_login_forget_pwd=0x7f0902cd;
        public static final int sg_fast_login_phone_hint=0x7f0902ca;
        public static final int sg_fast_login_pwd_hint=0x7f0902cb;
        public static final int sg_fast_login_reg=0x7f0902ce;
        public static final int sg_fast_login_remember_pwd=0x7f0902cc;
        public static final int sg_forget_login_back=0x7f0902d3;
        public static final int sg_forget_login_connect_customer=0x7f0902d2;
        public static final int sg_forget_login_verify_code=0x7f0902d0;
        public static final int sg_forget_login_verify_code_hint=0x7f0902d1;
        public static final int sg_game_title=0x7f0902b7;
        public static final int sg_help_center=0x7f0902c5;
        public static final int sg_help_customer_service=0x7f0902c3;
        public static final int sg_help_forum=0x7f0902c4;
        public static final int sg_load_dialog=0x7f0902be;
        public static final int sg_modify_pwd=0x7f0902da;
        public static final int sg_new_pwd=0x7f0902d4;
        public static final int sg_new_pwd_hint=0x7f0902d5;
        public static final int sg_play_account=0x7f0902ba;
        public static final int sg_play_game=0x7f0902b9;
        public static final int sg_play_hint=0x7f0902bd;
        public static final int sg_play_id=0x7f0902bb;
        public static final int sg_play_recharge=0x7f0902b8;
        public static final int sg_play_recharge_money=0x7f0902bc;
        public static final int sg_protocol_content=0x7f0902b5;
        public static final int sg_sure_register=0x7f0902d8;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080001;
        public static final int AppTheme=0x7f080002;
        public static final int sg_bottom_menu_tab_style=0x7f080170;
        public static final int sg_float_ppw_style=0x7f080171;
    }
}
