package com.melvotec.baoshan;

public final class R {

    public static final class attr {
    }

    public static final class id {
        public static final int bmapsView = 2131165212;
        public static final int btnbus = 2131165210;
        public static final int btncar = 2131165211;
        public static final int btnwalk = 2131165209;
        public static final int btn_more = 2131165193;
        public static final int btn_call = 2131165226;
        public static final int et_search = 2131165223;
        public static final int btn_news_search = 2131165224;
        public static final int tv_name = 2131165225;
        public static final int tv_address = 2131165227;
        public static final int tv_detail = 2131165228;
        public static final int progress = 2131165229;
        public static final int gridview_scenery = 2131165230;
        public static final int vp = 2131165231;
        public static final int lv_dots = 2131165232;
        public static final int listview_scenerydetail = 2131165233;
        public static final int shop_des_show = 2131165234;
        public static final int rllayout = 2131165235;
        public static final int listview_service = 2131165236;
        public static final int relyout = 2131165237;
        public static final int layout_title = 2131165238;
        public static final int tv_left = 2131165239;
        public static final int tv_title = 2131165240;
        public static final int btn_right = 2131165241;
        public static final int btn_left = 2131165242;
        public static final int tv_right = 2131165243;
        public static final int pb_right = 2131165244;
        public static final int showPhone = 2131165208;
        public static final int showCompany = 2131165206;
        public static final int showAddr = 2131165207;
        public static final int listview_shopdetail = 2131165184;
        public static final int tv_intro = 2131165185;
        public static final int webview = 2131165186;
        public static final int expandableListView = 2131165187;
        public static final int child = 2131165188;
        public static final int item_image = 2131165189;
        public static final int item_title = 2131165190;
        public static final int group = 2131165191;
        public static final int ivGroup = 2131165192;
        public static final int item_value = 2131165198;
        public static final int item_distance = 2131165197;
        public static final int item_address = 2131165196;
        public static final int layout_footer = 2131165194;
        public static final int tv_nodata = 2131165195;
        public static final int item_servicename = 2131165200;
        public static final int iv_detail_last = 2131165199;
        public static final int item_keyword = 2131165201;
        public static final int item_category = 2131165202;
        public static final int item_datetime = 2131165203;
        public static final int iv_indextop = 2131165204;
        public static final int gridview_main = 2131165205;
        public static final int layout_news_category = 2131165214;
        public static final int btn_topnews = 2131165215;
        public static final int mScrollView = 2131165216;
        public static final int mGridView = 2131165217;
        public static final int lv_news = 2131165218;
        public static final int tv_newtitle = 2131165219;
        public static final int tv_from = 2131165220;
        public static final int lv_book = 2131165221;
        public static final int map_View = 2131165222;
        public static final int listview_more = 2131165213;
    }

    public static final class layout {
        public static final int main = 2130903054;
        public static final int pop_news_search = 2130903061;
        public static final int splash = 2130903069;
        public static final int progress = 2130903064;
        public static final int listview_outlets_item = 2130903049;
        public static final int listview_more_item = 2130903048;
        public static final int listview_service_item = 2130903051;
        public static final int listview_servicedetail = 2130903052;
        public static final int gridview_scenery_item = 2130903045;
        public static final int scenery = 2130903065;
        public static final int listview_scenerydetail_item = 2130903050;
        public static final int scenerydetail = 2130903066;
        public static final int pop_service = 2130903063;
        public static final int outletsmap = 2130903060;
        public static final int mapview = 2130903055;
        public static final int servicelist = 2130903068;
        public static final int servicedetail = 2130903067;
        public static final int outlets = 2130903059;
        public static final int pop_outlets = 2130903062;
        public static final int category = 2130903041;
        public static final int childs = 2130903042;
        public static final int groups = 2130903046;
        public static final int news = 2130903057;
        public static final int gridview_news_item = 2130903044;
        public static final int newsdetails = 2130903058;
        public static final int lv_topnews_item = 2130903053;
        public static final int aboutus = 2130903040;
        public static final int gridview_main_item = 2130903043;
        public static final int more = 2130903056;
        public static final int listview_footer = 2130903047;
        public static final int titlebar = 2130903070;
    }

    public static final class drawable {
        public static final int mark = 2130837574;
        public static final int mark_me = 2130837575;
        public static final int icon = 2130837523;
        public static final int sep = 2130837593;
        public static final int btn_bus = 2130837504;
        public static final int btn_car = 2130837505;
        public static final int btn_walk = 2130837511;
        public static final int img_list = 2130837553;
        public static final int img_map = 2130837556;
        public static final int icon_scenery = 2130837531;
        public static final int icon_service = 2130837534;
        public static final int icon_ticket = 2130837540;
        public static final int icon_news = 2130837528;
        public static final int icon_set = 2130837537;
        public static final int icon_aboutus = 2130837524;
        public static final int img_call = 2130837543;
        public static final int item_lastimg = 2130837569;
        public static final int scenery_list_item = 2130837589;
        public static final int rmb = 2130837586;
        public static final int flight_input = 2130837518;
        public static final int pop_dialog = 2130837585;
        public static final int main_item_bg_n = 2130837572;
        public static final int main_item_bg_s = 2130837573;
        public static final int btn_footer_more = 2130837506;
        public static final int dot_normal = 2130837516;
        public static final int dot_focused = 2130837515;
        public static final int scenery_list_default = 2130837588;
        public static final int scenery_big_default = 2130837587;
        public static final int lv_item_select = 2130837571;
        public static final int detail_address = 2130837512;
        public static final int img_index_bg = 2130837549;
        public static final int img_index_top = 2130837552;
        public static final int news_top_p = 2130837584;
        public static final int news_top_n = 2130837583;
        public static final int news_right = 2130837576;
        public static final int img_search_gray = 2130837562;
        public static final int img_search_bg = 2130837560;
        public static final int search_clear_d = 2130837591;
        public static final int search_clear = 2130837590;
        public static final int icon_sencery_p = 2130837533;
        public static final int icon_sencery_n = 2130837532;
        public static final int news_top = 2130837582;
        public static final int icon_collect = 2130837527;
        public static final int detal_tel = 2130837514;
        public static final int img_to = 2130837568;
        public static final int img_from = 2130837547;
        public static final int flight_search = 2130837519;
        public static final int flight_search_s = 2130837521;
        public static final int flight_search_d = 2130837520;
        public static final int gridview_item_select = 2130837522;
        public static final int news_smallbar_bg = 2130837581;
        public static final int icon_news_p = 2130837530;
        public static final int icon_news_n = 2130837529;
        public static final int icon_aboutus_p = 2130837526;
        public static final int icon_aboutus_n = 2130837525;
        public static final int img_close = 2130837546;
        public static final int img_tel_d = 2130837565;
        public static final int img_tel = 2130837564;
        public static final int news_search_input = 2130837580;
        public static final int news_search_btn_p = 2130837579;
        public static final int news_search_btn_n = 2130837578;
        public static final int search_edit = 2130837592;
        public static final int img_index_d = 2130837550;
        public static final int img_call_d = 2130837544;
        public static final int img_call_s = 2130837545;
        public static final int img_index_s = 2130837551;
        public static final int btn_show_search_n = 2130837509;
        public static final int img_tel_s = 2130837566;
        public static final int img_map_d = 2130837557;
        public static final int img_map_s = 2130837558;
        public static final int detail_linkman = 2130837513;
        public static final int btn_news_seach = 2130837507;
        public static final int btn_show_search_p = 2130837510;
        public static final int list_more_bg = 2130837570;
        public static final int img_splash = 2130837563;
        public static final int img_open = 2130837559;
        public static final int news_search_bg = 2130837577;
        public static final int eh_common_bg = 2130837517;
        public static final int btn_show_search = 2130837508;
        public static final int img_index = 2130837548;
        public static final int img_titlebar = 2130837567;
        public static final int icon_service_n = 2130837535;
        public static final int icon_service_p = 2130837536;
        public static final int icon_set_n = 2130837538;
        public static final int icon_set_p = 2130837539;
        public static final int icon_ticket_n = 2130837541;
        public static final int icon_ticket_p = 2130837542;
        public static final int img_list_d = 2130837554;
        public static final int img_list_s = 2130837555;
        public static final int img_search_clear = 2130837561;
    }

    public static final class array {
        public static final int array_main_menu_title = 2130968576;
        public static final int array_more = 2130968577;
    }

    public static final class color {
        public static final int color_main_bg = 2131034112;
        public static final int color_other_bg = 2131034113;
    }

    public static final class string {
        public static final int app_name = 2131099653;
        public static final int root = 2131099680;
        public static final int root_files = 2131099681;
        public static final int root_files_uploads = 2131099682;
        public static final int error_sd_notfound = 2131099648;
        public static final int error_init_fail = 2131099650;
        public static final int category_title = 2131099656;
        public static final int aboutus_title = 2131099663;
        public static final int error_no_network = 2131099649;
        public static final int error_no_flight = 2131099651;
        public static final int error_server = 2131099652;
        public static final int str_ncode = 2131099654;
        public static final int img_size = 2131099655;
        public static final int news_title = 2131099657;
        public static final int news_topnews = 2131099658;
        public static final int outlets_title = 2131099659;
        public static final int outlets_map_title = 2131099660;
        public static final int more_title = 2131099661;
        public static final int scenery_title = 2131099662;
        public static final int map_title = 2131099664;
        public static final int map_address = 2131099665;
        public static final int map_tel = 2131099666;
        public static final int map_search = 2131099667;
        public static final int map_nofound = 2131099668;
        public static final int server_url = 2131099672;
        public static final int server_address = 2131099673;
        public static final int server_address_wap = 2131099674;
        public static final int server_action_async_url = 2131099675;
        public static final int server_action_sync_url = 2131099676;
        public static final int baidumap_code = 2131099669;
        public static final int default_latitude = 2131099670;
        public static final int default_longitude = 2131099671;
        public static final int dataaccess_encoding = 2131099677;
        public static final int server_version_address = 2131099678;
        public static final int server_version_download = 2131099679;
    }
}
