package com.umeng.socialize.core;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int umeng_socialize_back_icon = 2131165592;

        public static final int umeng_socialize_btn_bg = 2131165593;

        public static final int umeng_socialize_copy = 2131165594;

        public static final int umeng_socialize_copyurl = 2131165595;

        public static final int umeng_socialize_delete = 2131165596;

        public static final int umeng_socialize_edit_bg = 2131165597;

        public static final int umeng_socialize_menu_default = 2131165599;

        public static final int umeng_socialize_more = 2131165600;

        public static final int umeng_socialize_share_music = 2131165601;

        public static final int umeng_socialize_share_video = 2131165602;

        public static final int umeng_socialize_share_web = 2131165603;
    }

    public static final class layout {
        private layout() {
        }

        public static final int socialize_share_menu_item = 2131427718;

        public static final int umeng_socialize_oauth_dialog = 2131427737;

        public static final int umeng_socialize_share = 2131427738;

    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689499;

        public static final int umeng_socialize_sharetodouban = 2131689700;

        public static final int umeng_socialize_sharetolinkin = 2131689701;

        public static final int umeng_socialize_sharetorenren = 2131689702;

        public static final int umeng_socialize_sharetosina = 2131689703;

        public static final int umeng_socialize_sharetotencent = 2131689704;

        public static final int umeng_socialize_sharetotwitter = 2131689705;
    }

    public static final class id {
        private id() {
        }

        public static final int progress_bar_parent = 2131231417;

        public static final int root = 2131231516;

        public static final int socialize_image_view = 2131231575;

        public static final int socialize_text_view = 2131231576;

        public static final int umeng_back = 2131231936;

        public static final int umeng_del = 2131231937;

        public static final int umeng_image_edge = 2131231938;

        public static final int umeng_share_btn = 2131231939;

        public static final int umeng_share_icon = 2131231940;

        public static final int umeng_socialize_follow = 2131231941;

        public static final int umeng_socialize_follow_check = 2131231942;

        public static final int umeng_socialize_share_bottom_area = 2131231943;

        public static final int umeng_socialize_share_edittext = 2131231944;

        public static final int umeng_socialize_share_titlebar = 2131231945;

        public static final int umeng_socialize_share_word_num = 2131231946;

        public static final int umeng_socialize_titlebar = 2131231947;

        public static final int umeng_title = 2131231948;

        public static final int umeng_web_title = 2131231949;

        public static final int webView = 2131231975;

    }

    public static final class style {
        private style() {
        }

        public static final int Theme_UMDefault = 2131755494;
        public static final int umeng_socialize_popup_dialog = 2131755738;
    }
}
