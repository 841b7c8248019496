package cn.dalvitro;

public final class R
{
    public final static class drawable
    {
        public final static int sdh_bg_2=2130837848;
        
        public final static int search_big=2130837849;
        
        public final static int search_btn_close=2130837850;
        
        public final static int search_delete=2130837851;
        
        public final static int search_hide_divide_line=2130837852;
        
        public final static int search_his_del=2130837853;
        
        public final static int search_his_dot=2130837854;
        
        public final static int search_history_delete_icon=2130837855;
        
        public final static int search_history_delete_icon_small=2130837856;
        
        public final static int search_history_icon=2130837857;
        
        public final static int search_icon_modify=2130837858;
        
        public final static int search_input_bg=2130837859;
        
        public final static int search_input_bg_modify=2130837860;
        
        public final static int search_input_bg_skin=2130837861;
        
        public final static int search_line=2130837862;
        
        public final static int search_more_history_arraw=2130837863;
        
        public final static int search_more_history_arrow_up=2130837864;
        
        public final static int search_no_result_black=2130837865;
        
        public final static int search_no_result_blue=2130837866;
        
        public final static int search_noresult=2130837867;
        
        public final static int search_shuru_kuang=2130837868;
        
        public final static int search_small=2130837869;
        
        public final static int search_type=2130837870;
        
        public final static int search_type_line=2130837871;
        
        public final static int selector_list_item=2130837872;
        
        public final static int selector_tabtext=2130837873;
        
        public final static int selector_tabtext_2=2130837874;
        
        public final static int setting_bg=2130837875;
        
        public final static int share_backgroud=2130837876;
        
        public final static int share_bg=2130837877;
        
        public final static int share_edit=2130837878;
        
        public final static int share_selector=2130837879;
        
        public final static int share_srk_bg_1=2130837880;
        
        public final static int share_srk_bg_2=2130837881;
        
        public final static int share_taitou=2130837882;
        
        public final static int share_tan_kuang=2130837883;
        
        public final static int share_wenzi=2130837884;
        
        public final static int shezhi_fengexian=2130837885;
        
        public final static int shezhi_line_new=2130837886;
        
        public final static int shi_jian_dian_normal=2130837887;
        
        public final static int shi_jian_dian_press=2130837888;
        
        public final static int shiyi_progress_point=2130837889;
        
        public final static int shou_cang_wu_jie_guo=2130837890;
        
        public final static int shoucang_detel=2130837891;
        
        public final static int shoucang_p=2130837892;
        
        public final static int shu_ru_kuang_addr=2130837893;
        
        public final static int shu_ru_kuang_input=2130837894;
        
        public final static int shurukuang=2130837895;
        
        public final static int sina=2130837896;
        
        public final static int sina_1=2130837897;
        
        public final static int sina_2=2130837898;
        
        public final static int sina_n=2130837899;
        
        public final static int sina_p=2130837900;
        
        public final static int sina_share_selector=2130837901;
        
        public final static int sina_to=2130837902;
        
        public final static int skin_black1=2130837903;
        
        public final static int skin_black2=2130837904;
        
        public final static int skin_black3=2130837905;
        
        public final static int skin_blue1=2130837906;
        
        public final static int skin_blue2=2130837907;
        
        public final static int skin_blue3=2130837908;
        
        public final static int skin_button_off_1=2130837909;
        
        public final static int skin_button_off_2=2130837910;
        
        public final static int skin_button_on_1=2130837911;
        
        public final static int skin_button_on_2=2130837912;
        
        public final static int skin_fengexian=2130837913;
        
        public final static int small_voice_bg=2130837914;
        
        public final static int small_voice_bg1=2130837915;
        
        public final static int sou_suo_del_mo_ren=2130837916;
        
        public final static int sousuo_bg=2130837917;
        
        public final static int sousuo_xiaochacha=2130837918;
        
        public final static int sousuo_zifu=2130837919;
        
        public final static int sousuoshebeibg=2130837920;
        
        public final static int sousuoshebeiicon=2130837921;
        
        public final static int square_blue_on=2130837922;
        
        public final static int square_green_on=2130837923;
        
        public final static int square_off=2130837924;
        
        public final static int suoping=2130837925;
        
        public final static int suoping_middle=2130837926;
        
        public final static int suoxiao=2130837927;
        
        public final static int tab_bar_bg=2130837928;
        
        public final static int tab_bar_bg_1=2130837929;
        
        public final static int tan_kuang=2130837930;
        
        public final static int tengxu=2130837931;
        
        public final static int tengxu_to=2130837932;
        
        public final static int tengxun_1=2130837933;
        
        public final static int tengxun_2=2130837934;
        
        public final static int text_bg=2130837935;
        
        public final static int three_point_black=2130837936;
        
        public final static int toast_lable_bg=2130837937;
        
        public final static int top_bar_bottom_shadow=2130837938;
        
        public final static int top_his_n_1=2130837939;
        
        public final static int top_his_n_2=2130837940;
        
        public final static int top_his_p_1=2130837941;
        
        public final static int top_his_p_2=2130837942;
        
        public final static int top_logo_1=2130837943;
        
        public final static int top_logo_2=2130837944;
        
        public final static int top_search_n_1=2130837945;
        
        public final static int top_search_n_2=2130837946;
        
        public final static int top_search_p_1=2130837947;
        
        public final static int top_search_p_2=2130837948;
        
        public final static int top_title_bg=2130837949;
        
        public final static int top_title_line=2130837950;
        
        public final static int transport=2130837951;
        
        public final static int trash_normal=2130837952;
        
        public final static int trash_press=2130837953;
        
        public final static int trash_selector=2130837954;
        
        public final static int tuijian=2130837955;
        
        public final static int tuijian_press=2130837956;
        
        public final static int tuisong_off=2130837957;
        
        public final static int tuisong_on=2130837958;
        
        public final static int tx_n=2130837959;
        
        public final static int tx_p=2130837960;
        
        public final static int tx_share_selector=2130837961;
        
        public final static int umeng_common_gradient_green=2130837962;
        
        public final static int umeng_common_gradient_orange=2130837963;
        
        public final static int umeng_common_gradient_red=2130837964;
        
        public final static int umeng_xp_ad_action_bg=2130837965;
        
        public final static int umeng_xp_ad_action_bg_clicked=2130837966;
        
        public final static int umeng_xp_ad_action_bg_selector=2130837967;
        
        public final static int umeng_xp_ad_action_browse=2130837968;
        
        public final static int umeng_xp_ad_action_browse_clicked=2130837969;
        
        public final static int umeng_xp_ad_action_browse_selector=2130837970;
        
        public final static int umeng_xp_ad_action_download=2130837971;
        
        public final static int umeng_xp_ad_action_download_clicked=2130837972;
        
        public final static int umeng_xp_ad_action_download_selector=2130837973;
        
        public final static int umeng_xp_ad_action_open=2130837974;
        
        public final static int umeng_xp_ad_action_open_clicked=2130837975;
        
        public final static int umeng_xp_ad_action_open_selector=2130837976;
        
        public final static int umeng_xp_ad_action_phone=2130837977;
        
        public final static int umeng_xp_ad_action_phone_clicked=2130837978;
        
        public final static int umeng_xp_ad_action_phone_selector=2130837979;
        
        public final static int umeng_xp_back=2130837980;
        
        public final static int umeng_xp_back_button=2130837981;
        
        public final static int umeng_xp_back_button_normal=2130837982;
        
        public final static int umeng_xp_back_button_selected=2130837983;
        
        public final static int umeng_xp_back_click=2130837984;
        
        public final static int umeng_xp_banner_grey=2130837985;
        
        public final static int umeng_xp_btn_gradient_dark_grey=2130837986;
        
        public final static int umeng_xp_btn_gradient_grey=2130837987;
        
        public final static int umeng_xp_button_cancel=2130837988;
        
        public final static int umeng_xp_button_cancel_click=2130837989;
        
        public final static int umeng_xp_button_cancel_selector=2130837990;
        
        public final static int umeng_xp_button_download=2130837991;
        
        public final static int umeng_xp_button_download_click=2130837992;
        
        public final static int umeng_xp_button_download_selector=2130837993;
        
        public final static int umeng_xp_container_banner_background_selector=2130837994;
        
        public final static int umeng_xp_darkbg=2130837995;
        
        public final static int umeng_xp_detail=2130837996;
        
        public final static int umeng_xp_detail365=2130837997;
        
        public final static int umeng_xp_detail_bg=2130837998;
        
        public final static int umeng_xp_download_dialog_bg=2130837999;
        
        public final static int umeng_xp_download_dialog_close=2130838000;
        
        public final static int umeng_xp_download_dialog_close_clicked=2130838001;
        
        public final static int umeng_xp_download_dialog_close_selector=2130838002;
        
        public final static int umeng_xp_download_gradient_grey=2130838003;
        
        public final static int umeng_xp_gradient_grey=2130838004;
        
        public final static int umeng_xp_gradient_grey1=2130838005;
        
        public final static int umeng_xp_gradient_grey2=2130838006;
        
        public final static int umeng_xp_greenbg_selector=2130838007;
        
        public final static int umeng_xp_handler_rc=2130838008;
        
        public final static int umeng_xp_highlight_banner_background_selector=2130838009;
        
        public final static int umeng_xp_highlight_banner_bg=2130838010;
        
        public final static int umeng_xp_highlight_footview_dashed_line=2130838011;
        
        public final static int umeng_xp_highlight_footview_loading=2130838012;
        
        public final static int umeng_xp_highlight_item_bg=2130838013;
        
        public final static int umeng_xp_highlight_item_bg_clicked=2130838014;
        
        public final static int umeng_xp_highlight_item_bg_selector=2130838015;
        
        public final static int umeng_xp_horizontal_divider=2130838016;
        
        public final static int umeng_xp_icon_background=2130838017;
        
        public final static int umeng_xp_icon_background_clicked=2130838018;
        
        public final static int umeng_xp_icon_background_selector=2130838019;
        
        public final static int umeng_xp_kaijuan_bg=2130838020;
        
        public final static int umeng_xp_large_gallery_failed=2130838021;
        
        public final static int umeng_xp_large_gallery_item_bg=2130838022;
        
        public final static int umeng_xp_link_radius_shape=2130838023;
        
        public final static int umeng_xp_list_item_text_selector=2130838024;
        
        public final static int umeng_xp_loading=2130838025;
        
        public final static int umeng_xp_loading_seek=2130838026;
        
        public final static int umeng_xp_more_bottom=2130838027;
        
        public final static int umeng_xp_more_top=2130838028;
        
        public final static int umeng_xp_new_tip=2130838029;
        
        public final static int umeng_xp_new_tip_bg=2130838030;
        
        public final static int umeng_xp_new_tip_button=2130838031;
        
        public final static int umeng_xp_normal_banner_background_selector=2130838032;
        
        public final static int umeng_xp_point_normal=2130838033;
        
        public final static int umeng_xp_point_selected=2130838034;
        
        public final static int umeng_xp_progressbar=2130838035;
        
        public final static int umeng_xp_radius_shape=2130838036;
        
        public final static int umeng_xp_recommend_titile_bg=2130838037;
        
        public final static int umeng_xp_recoright=2130838038;
        
        public final static int umeng_xp_seek=2130838039;
        
        public final static int umeng_xp_seek_bg=2130838040;
        
        public final static int umeng_xp_selector_back=2130838041;
        
        public final static int umeng_xp_selector_cancel=2130838042;
        
        public final static int umeng_xp_selector_download=2130838043;
        
        public final static int umeng_xp_shadow_bg=2130838044;
        
        public final static int umeng_xp_shape_conner_blackish_green=2130838045;
        
        public final static int umeng_xp_shape_conner_green=2130838046;
        
        public final static int umeng_xp_shape_gradient_blue=2130838047;
        
        public final static int umeng_xp_shape_gradient_blue_container=2130838048;
        
        public final static int umeng_xp_shape_gradient_blue_v2=2130838049;
        
        public final static int umeng_xp_shape_gradient_gray_stroke=2130838050;
        
        public final static int umeng_xp_shape_gradient_grey_0=2130838051;
        
        public final static int umeng_xp_shape_gradient_grey_1=2130838052;
        
        public final static int umeng_xp_shape_gradient_grey_2=2130838053;
        
        public final static int umeng_xp_shape_gradient_grey_3=2130838054;
        
        public final static int umeng_xp_shape_gradient_grey_4=2130838055;
        
        public final static int umeng_xp_shape_gradient_grey_5=2130838056;
        
        public final static int umeng_xp_shape_gradient_grey_7=2130838057;
        
        public final static int umeng_xp_shape_gradient_grey_list=2130838058;
        
        public final static int umeng_xp_shape_grey=2130838059;
        
        public final static int umeng_xp_standalone_bg=2130838060;
        
        public final static int umeng_xp_strock_bg_1=2130838061;
        
        public final static int umeng_xp_vertical_divider=2130838062;
        
        public final static int umeng_xp_x_button=2130838063;
        
        public final static int umeng_xp_x_button_clicked=2130838064;
        
        public final static int umeng_xp_x_button_selector=2130838065;
        
        public final static int umeng_xp_zhanwei=2130838066;
        
        public final static int vertical_shadow=2130838067;
        
        public final static int vod_bofang_point=2130838068;
        
        public final static int vod_lock_progress_1=2130838069;
        
        public final static int vod_lock_progress_2=2130838070;
        
        public final static int vod_play_tabbtn_selector=2130838071;
        
        public final static int vod_tab_indicator=2130838072;
        
        public final static int vod_tab_indicator_2=2130838073;
        
        public final static int vod_top_his_selector_1=2130838074;
        
        public final static int vod_top_his_selector_2=2130838075;
        
        public final static int vod_top_search_selector_1=2130838076;
        
        public final static int vod_top_search_selector_2=2130838077;
        
        public final static int vodbig_progress_horizontal=2130838078;
        
        public final static int vodbig_progress_horizontal_2=2130838079;
        
        public final static int voice_point=2130838080;
        
        public final static int voice_point1=2130838081;
        
        public final static int voice_point2=2130838082;
        
        public final static int voice_progress=2130838083;
        
        public final static int vpi__tab_indicator=2130838084;
        
        public final static int vpi__tab_selected_focused_holo=2130838085;
        
        public final static int vpi__tab_selected_holo=2130838086;
        
        public final static int vpi__tab_selected_pressed_holo=2130838087;
        
        public final static int vpi__tab_unselected_focused_holo=2130838088;
        
        public final static int vpi__tab_unselected_holo=2130838089;
        
        public final static int vpi__tab_unselected_pressed_holo=2130838090;
        
        public final static int weixin_to=2130838091;
        
        public final static int wheel_1=2130838092;
        
        public final static int wheel_2=2130838093;
        
        public final static int xdh_back_1=2130838094;
        
        public final static int xdh_back_2=2130838095;
        
        public final static int xdh_back_p_1=2130838096;
        
        public final static int xdh_back_p_2=2130838097;
        
        public final static int xdh_back_selector_1=2130838098;
        
        public final static int xdh_back_selector_2=2130838099;
        
        public final static int xdh_collect_1=2130838100;
        
        public final static int xdh_collect_2=2130838101;
        
        public final static int xdh_collect_p_1=2130838102;
        
        public final static int xdh_collect_p_2=2130838103;
        
        public final static int xdh_share_1=2130838104;
        
        public final static int xdh_share_2=2130838105;
        
        public final static int xdh_share_p_1=2130838106;
        
        public final static int xdh_share_p_2=2130838107;
        
        public final static int xdh_share_selector_1=2130838108;
        
        public final static int xdh_share_selector_2=2130838109;
        
        public final static int xian=2130838110;
        
        public final static int xjs_xdh_bg_1=2130838111;
        
        public final static int xjs_xdh_bg_2=2130838112;
        
        public final static int xjs_xdh_dianbo_n_1=2130838113;
        
        public final static int xjs_xdh_dianbo_n_2=2130838114;
        
        public final static int xjs_xdh_dianbo_p_1=2130838115;
        
        public final static int xjs_xdh_dianbo_p_2=2130838116;
        
        public final static int xjs_xdh_lanmu_n_1=2130838117;
        
        public final static int xjs_xdh_lanmu_n_2=2130838118;
        
        public final static int xjs_xdh_lanmu_p_1=2130838119;
        
        public final static int xjs_xdh_lanmu_p_2=2130838120;
        
        public final static int xjs_xdh_live_n_1=2130838121;
        
        public final static int xjs_xdh_live_n_2=2130838122;
        
        public final static int xjs_xdh_live_p_1=2130838123;
        
        public final static int xjs_xdh_live_p_2=2130838124;
        
        public final static int xjs_xdh_wode_n_1=2130838125;
        
        public final static int xjs_xdh_wode_n_2=2130838126;
        
        public final static int xjs_xdh_wode_p_1=2130838127;
        
        public final static int xjs_xdh_wode_p_2=2130838128;
        
        public final static int xuanji_n=2130838129;
        
        public final static int xuanji_p=2130838130;
        
        public final static int yin_liang_normal=2130838131;
        
        public final static int yin_liang_press=2130838132;
        
        public final static int yin_liang_press_big=2130838133;
        
        public final static int yonghu_biaoti=2130838134;
        
        public final static int yuanjuan=2130838135;
        
        public final static int yuanjuan_1=2130838136;
        
        public final static int yuanjuan_2=2130838137;
        
        public final static int yuyan_ch=2130838138;
        
        public final static int yuyan_eg=2130838139;
        
        public final static int yuyan_simple=2130838140;
        
        public final static int yuyan_tradition=2130838141;
        
        public final static int yuyue_n_1=2130838142;
        
        public final static int yuyue_n_2=2130838143;
        
        public final static int yuyue_p_1=2130838144;
        
        public final static int yuyue_p_2=2130838145;
        
        public final static int zan_selector=2130838146;
        
        public final static int zanting=2130838147;
        
        public final static int zanting_big=2130838148;
        
        public final static int zh_intro=2130838149;
        
        public final static int zhanghao_duanxin_normal=2130838150;
        
        public final static int zhanghao_duanxin_normal_1=2130838151;
        
        public final static int zhanghao_duanxin_normal_2=2130838152;
        
        public final static int zhanghao_duanxin_press=2130838153;
        
        public final static int zhanghao_phone_normal=2130838154;
        
        public final static int zhanghao_phone_normal_1=2130838155;
        
        public final static int zhanghao_phone_normal_2=2130838156;
        
        public final static int zhanghao_shuru_bg=2130838157;
        
        public final static int zhanghao_youxiang_normal=2130838158;
        
        public final static int zhanghao_youxiang_normal_1=2130838159;
        
        public final static int zhanghao_youxiang_normal_2=2130838160;
        
        public final static int zhanghao_youxiang_press=2130838161;
        
        public final static int zhibo=2130838162;
        
        public final static int zhibo1=2130838163;
        
        public final static int zhibo_back_zhibo=2130838164;
        
        public final static int zhibo_back_zhibo_p=2130838165;
        
        public final static int zhibo_list_cell_bg=2130838166;
        
        public final static int zhibo_new=2130838167;
        
        public final static int zhibo_press_new=2130838168;
        
        public final static int zhibo_tab_bg=2130838169;
        
        public final static int zhu_ce_normal=2130838170;
        
        public final static int zhu_ce_normal_1=2130838171;
        
        public final static int zhu_ce_normal_2=2130838172;
        
        public final static int zhu_ce_press=2130838173;
        
        public final static int zhu_ce_press_1=2130838174;
        
        public final static int zhu_ce_press_2=2130838175;
        
    }
    
    
    
    public final static class id
    {    
    	public final static int Container=2131099817;
        public final static int HorizontalScrollView01 = 2131100263;
        public final static int about_intro_text_view = 2131099704;
        public final static int about_linear_layout = 2131099843;
        public final static int about_logo = 2131099703;
        public final static int action_settings = 2131100327;
        public final static int ad_bottom_relative_layout = 2131099824;
        public final static int ad_bottom_relative_layout1 = 2131100001;
        public final static int ad_bottom_relative_layout2 = 2131100008;
        public final static int ad_juji_bottom_relative_layout = 2131100302;
        public final static int ad_lay = 2131099965;
        public final static int ad_nonjuji_bottom_relative_layout = 2131100303;
        public final static int ad_relative_layout = 2131100061;
        public final static int ad_time_notify_text_view = 2131100062;
        public final static int ad_top_relative_layout = 2131099883;
        public final static int afterDescendants = 2131099690;
        public final static int agree_check_box = 2131099717;
        public final static int all = 2131099688;
        public final static int all_filter_head_image_button = 2131100308;
        public final static int all_filter_head_text_view = 2131099935;
        public final static int alphabet_my_letter_list_view = 2131100118;
        public final static int alphabet_search_container = 2131100114;
        public final static int always = 2131099664;
        public final static int alwaysScroll = 2131099694;
        public final static int animation = 2131099686;
        public final static int anyRtl = 2131099677;
        public final static int app_recommend_view_pager = 2131099870;
        public final static int app_tab_radio_group = 2131099867;
        public final static int author_webview = 2131099707;
        public final static int auto = 2131099661;
        public final static int back_button = 2131099929;
        public final static int base_loading_icon = 2131099815;
        public final static int base_loading_progressbar = 2131099816;
        public final static int beforeDescendants = 2131099689;
        public final static int blocksDescendants = 2131099691;
        public final static int bottom = 2131099700;
        public final static int bottom_delete_button = 2131099852;
        public final static int brief_textview = 2131099996;
        public final static int btnAddSub = 2131100043;
        public final static int btnBack = 2131099726;
        public final static int btnBigBack = 2131100031;
        public final static int btnBite = 2131100037;
        public final static int btnByChannel = 2131100145;
        public final static int btnByContent = 2131100146;
        public final static int btnChannel = 2131100018;
        public final static int btnDengchu = 2131100079;
        public final static int btnDenglu = 2131100072;
        public final static int btnDlna = 2131100045;
        public final static int btnEcp = 2131100020;
        public final static int btnGoSearch = 2131100125;
        public final static int btnItem = 2131100281;
        public final static int btnJuji = 2131099970;
        public final static int btnJx = 2131100268;
        public final static int btnList = 2131100033;
        public final static int btnLock = 2131100044;
        public final static int btnNsyBite = 2131100028;
        public final static int btnRecommend = 2131100016;
        public final static int btnRiqiClose = 2131099918;
        public final static int btnSS = 2131099959;
        public final static int btnSearchCancel = 2131100144;
        public final static int btnSearchClose = 2131100143;
        public final static int btnSelect = 2131100269;
        public final static int btnShare = 2131099877;
        public final static int btnStart = 2131099725;
        public final static int btnTopOption = 2131099728;
        public final static int btnXdhBack = 2131099773;
        public final static int btnXdhCollect = 2131099774;
        public final static int btnXdhShare = 2131099775;
        public final static int btn_datetime_sure = 2131099927;
        public final static int bundle_with_message_regisger_image_view = 2131100075;
        public final static int cache_display_linear_layout = 2131099835;
        public final static int cancel_btn = 2131099917;
        public final static int captcha_edit_text = 2131099715;
        public final static int captcha_image_view = 2131099716;
        public final static int captcha_message_edit_text = 2131099856;
        public final static int category_top = 2131099932;
        public final static int catogory_image_button = 2131099942;
        public final static int cbAutoPlay = 2131099832;
        public final static int cbRenren = 2131100083;
        public final static int cbShare = 2131099833;
        public final static int cbSina = 2131100081;
        public final static int cbSkin_black = 2131099710;
        public final static int cbSkin_blue = 2131099709;
        public final static int cbTuiSong = 2131099831;}
}
