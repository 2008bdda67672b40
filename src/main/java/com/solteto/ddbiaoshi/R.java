package com.solteto.ddbiaoshi;

public final class R {
    public static final class anim {
        /** dialog消失 */
        public static final int dialog_dismiss=0x7f040000;
        /**dialog弹出*/
        public static final int dialog_show=0x7f040001;
        public static final int push_bottom_in=0x7f040002;
        public static final int push_bottom_out=0x7f040003;
        public static final int push_left_in=0x7f040004;
        public static final int push_left_out=0x7f040005;
        public static final int zoom_enter=0x7f040006;
        public static final int zoom_exit=0x7f040007;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int all_background=0x7f050001;
        public static final int head_bg=0x7f050002;
        /** 分割线 */
        public static final int line=0x7f050003;
        public static final int tv_orange=0x7f050004;
        public static final int tv_shen=0x7f050005;
        public static final int tv_zhong=0x7f050006;
        public static final int tv_hint=0x7f050007;
        public static final int tv_hintz=0x7f050008;
        public static final int white=0x7f050000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int content=0x7f060006;
        public static final int content_small=0x7f060007;
        public static final int driverhight=0x7f060009;
        public static final int lebal=0x7f060004;
        public static final int size16=0x7f060003;
        public static final int small=0x7f060008;
        public static final int title=0x7f060002;
        public static final int title_small=0x7f060005;
    }
    public static final class drawable {
        public static final int bg_ditubiaozhu=0x7f020000;
        public static final int bg_gerenzhongxin=0x7f020001;
        public static final int btn_biaoshi_ditu_yincang=0x7f020002;
        public static final int btn_biaoshiditu_yincang=0x7f020003;
        public static final int btn_dianhua=0x7f020004;
        public static final int btn_ditu_biaoju=0x7f020005;
        public static final int btn_ditu_biaoshi=0x7f020006;
        public static final int btn_ditu_biaoshi_weizhi=0x7f020007;
        /**标注*/
        public static final int btn_ditu_biaozhu=0x7f020008;
        /**我的位置*/
        public static final int btn_ditu_wodeweizhi=0x7f020009;
        public static final int btn_gerenxinxi_xiugai=0x7f02000a;
        public static final int btn_huidao_wodeweizhi=0x7f02000b;
        public static final int btn_tongzhilan_yincang=0x7f02000c;
        public static final int btn_tupianshanchu=0x7f02000d;
        public static final int btn_xialaxuanze=0x7f02000e;
        public static final int btn_xuanxiang=0x7f02000f;
        public static final int btn_xuanxiang_selected=0x7f020010;
        public static final int btn_yuyin2=0x7f020011;
        public static final int btn_yuyin2_selected=0x7f020012;
        public static final int button_bg=0x7f020013;
        public static final int button_bgwhite=0x7f020014;
        public static final int check=0x7f020015;
        public static final int contacts_selected=0x7f020016;
        public static final int contacts_unselected=0x7f020017;
        public static final int dialog_selector=0x7f020018;
        public static final int dialog_selector_left=0x7f020019;
        public static final int dialog_selector_right=0x7f02001a;
        public static final int ditu_zhanweifu=0x7f02001b;
        public static final int head_back=0x7f02001c;
        public static final int head_back_bg=0x7f02001d;
        public static final int head_backun=0x7f02001e;
        public static final int head_ditu_bg=0x7f02001f;
        public static final int head_personcenter=0x7f020020;
        public static final int head_personcenterun=0x7f020021;
        public static final int home_personcenter_bg=0x7f020022;
        public static final int ic_customer_loading1=0x7f020023;
        public static final int ic_customer_loading10=0x7f020024;
        public static final int ic_customer_loading11=0x7f020025;
        public static final int ic_customer_loading12=0x7f020026;
        public static final int ic_customer_loading2=0x7f020027;
        public static final int ic_customer_loading3=0x7f020028;
        public static final int ic_customer_loading4=0x7f020029;
        public static final int ic_customer_loading5=0x7f02002a;
        public static final int ic_customer_loading6=0x7f02002b;
        public static final int ic_customer_loading7=0x7f02002c;
        public static final int ic_customer_loading8=0x7f02002d;
        public static final int ic_customer_loading9=0x7f02002e;
        public static final int icon=0x7f02002f;
        public static final int icon_marka=0x7f020030;
        public static final int jianbian=0x7f020031;
        public static final int menudialog_bottom2_selector=0x7f020032;
        public static final int menudialog_bottom_selector=0x7f020033;
        public static final int menudialog_center_selector=0x7f020034;
        public static final int menudialog_top_selector=0x7f020035;
        public static final int message_selected=0x7f020036;
        public static final int message_unselected=0x7f020037;
        public static final int nav_ditu=0x7f020038;
        public static final int nav_ditu_pressed=0x7f020039;
        public static final int news_selected=0x7f02003a;
        public static final int news_unselected=0x7f02003b;
        public static final int progress_load=0x7f02003c;
        public static final int rating_bar1=0x7f02003d;
        public static final int room_select=0x7f02003e;
        public static final int room_unselect=0x7f02003f;
        public static final int setting_selected=0x7f020040;
        public static final int setting_unselected=0x7f020041;
        public static final int shape_bt=0x7f020042;
        public static final int shape_btb=0x7f020043;
        public static final int shape_btgray=0x7f020044;
        public static final int shape_bto=0x7f020045;
        public static final int shape_dialog_text=0x7f020046;
        public static final int shape_hui=0x7f020047;
        public static final int stars=0x7f020048;
        public static final int start=0x7f020049;
        public static final int stroke_dialog=0x7f02004a;
        public static final int stroke_dialog_down_left=0x7f02004b;
        public static final int stroke_dialog_down_right=0x7f02004c;
        public static final int tab_bg=0x7f02004d;
        public static final int tubiao_banbengengxin=0x7f02004e;
        public static final int tubiao_biaoshishouye_xiala=0x7f02004f;
        public static final int tubiao_didifuwu=0x7f020050;
        public static final int tubiao_gerenxinxi=0x7f020051;
        public static final int tubiao_tishi=0x7f020052;
        public static final int tubiao_tuichuzhanghao=0x7f020053;
        public static final int tubiao_wodepingjia=0x7f020054;
        public static final int tubiao_wodeweixiudan=0x7f020055;
        public static final int tubiao_xiaoxizhongxin=0x7f020056;
        public static final int tupia_gerenzhongxin_touying=0x7f020057;
        public static final int tupian_dengji_xingxing2=0x7f020058;
        public static final int tupian_gerenxinxi_jiantou=0x7f020059;
        public static final int tupian_morentu_biaojuliebiao=0x7f02005a;
        public static final int tupian_wangluobugeili=0x7f02005b;
        public static final int tupian_zaiwushuju=0x7f02005c;
        public static final int wheel_bg=0x7f02005d;
        public static final int wheel_val=0x7f02005e;
        public static final int xlistview_arrow=0x7f02005f;
    }
    public static final class id {
        /**新增品牌*/
        public static final int addbrand=0x7f090007;
        /**新增品牌*/
        public static final int addbrandtv=0x7f090006;
        /**新增维修*/
        public static final int addfix=0x7f09000f;
        /**新增维修*/
        public static final int addfixtv=0x7f09000e;
        /**新增投保*/
        public static final int addinsure=0x7f09000d;
        /**新增投保*/
        public static final int addinsuretv=0x7f09000c;
        /**新增车牌号*/
        public static final int addmark_platenum=0x7f090000;
        public static final int addmark_submit=0x7f090010;
        public static final int addname=0x7f090003;
        public static final int addnametv=0x7f090002;
        public static final int addplate=0x7f090001;
        public static final int addtime_delete=0x7f09000b;
        public static final int addtime_layout=0x7f090009;
        public static final int addtime_layouttv=0x7f090008;
        public static final int addtime_tv=0x7f09000a;
        /**新增底盘号*/
        public static final int dipanhao=0x7f090005;
        /**新增底盘号*/
        public static final int dipanhaotv=0x7f090004;
        /**取消 */
        public static final int cancel=0x7f09002d;
        /**确定 */
        public static final int ok=0x7f09002c;
        
        public static final int cancel_order_layout=0x7f090016;
        public static final int cancel_order_tv=0x7f090017;
        public static final int cancel_order_tishi=0x7f09001a;
        public static final int oldpwd=0x7f09001b;
        public static final int cancel_reason=0x7f090015;
        public static final int cancel_reasonet=0x7f090018;
        
        public static final int cancel_submit=0x7f090019;
        
        public static final int newpwd=0x7f09001c;
        public static final int newpwd1=0x7f09001d;
        public static final int password_submit=0x7f09001e;
        /** loadmessage 在加载字体*/
        public static final int id_tv_loadingmsg=0x7f090021;
        /** loading 的图标*/
        public static final int loadingImageView=0x7f090020;
        /** 整个进度框*/
        public static final int progress_dialog=0x7f09001f;
        public static final int pop_layout=0x7f090022;
        public static final int title_textview=0x7f090024;
        public static final int close_button=0x7f090023;
        public static final int ok_button=0x7f090025;
        public static final int month_view=0x7f090027;
        public static final int year_view=0x7f090026;
        public static final int day_view=0x7f090028;
        public static final int point=0x7f090029;
        public static final int toast=0x7f09002a;
        public static final int divider1=0x7f09002b;
        /**标题 */
        public static final int title=0x7f090030;
        public static final int divider=0x7f09002e;
        /** 确定*/
        public static final int confirm=0x7f09002f;
        public static final int dialogLayout=0x7f090031;
        public static final int forget_id=0x7f090032;
        public static final int forget_phone=0x7f090033;
        public static final int forget_coede=0x7f090034;
        public static final int forget_codeet=0x7f090035;
        public static final int forget_pwd=0x7f090037;
        public static final int forget_pwd1=0x7f090036;
        public static final int forget_submit=0x7f090038;
        /** 返回*/
        public static final int header_left=0x7f09003a;
        /** 标题 */
        public static final int header_title=0x7f09003b;
        /** 右边 */
        public static final int header_right=0x7f09003c;
        public static final int imageview=0x7f090039;
        /** 地图界面主体layout */
        public static final int home_ditu=0x7f09003e;
        /** 地图界面主体layout */
        public static final int home_ditu_layout=0x7f09003f;
        public static final int home_bmapView=0x7f090040;
        /** 收起按钮*/
        public static final int home_ditu_shouqi_btn=0x7f090041;
        /** 居中按钮*/
        public static final int home_ditu_juzhong_btn=0x7f090042;
        /** 地址简介layout*/
        public static final int home_ditu_jingjian_layout=0x7f090043;
        /** 地址简介tv*/
        public static final int home_ditu_jingjian_tv=0x7f090044;
        /** 展开地址简介btn*/
        public static final int home_ditu_jingjian_zhankai_btn=0x7f090045;
        public static final int home_ditu_line=0x7f090046;
        public static final int home_list=0x7f090047;
        /**消息按钮*/
        public static final int home_message=0x7f090048;
        public static final int home_list_type=0x7f09004a;
        public static final int home_list_endtime=0x7f09004b;
        public static final int home_list_brand=0x7f09004c;
        public static final int home_list_time=0x7f09004d;
        public static final int home_list_addr=0x7f09004e;
        /** 问题描述 */
        public static final int home_list_problem=0x7f09004f;
        /** 问题描述*/
        public static final int home_list_problem_tv=0x7f090050;
        /** 语音*/
        public static final int home_list_voice=0x7f090051;
        public static final int home_list_submit=0x7f090053;
        public static final int personcenter=0x7f09003d;
        public static final int personcenter_head=0x7f090087;
        public static final int personcenter_name=0x7f090088;
        public static final int personcenter_star=0x7f090089;
        public static final int personcenter_startv=0x7f09008a;
        public static final int personcenter_list=0x7f09008b;
        public static final int personcenter_list_item_text=0x7f09008e;
        public static final int personcenter_list_item_textv=0x7f09008f;
        public static final int personcenter_list_item_image=0x7f09008c;
        public static final int personcenter_list_item_image1=0x7f09008d;
        public static final int personinfo_photo=0x7f090090;
        public static final int personinfo_name=0x7f090091;
        public static final int personcenter_star1=0x7f090092;
        public static final int personinfo_level_tv=0x7f090093;
        public static final int personinfo_phone=0x7f090094;
        public static final int personinfo_carnum=0x7f090095;
        public static final int personinfo_plateno=0x7f090096;
        public static final int personinfo_changepwd=0x7f090097;
        public static final int personinfo_changeserviceIv=0x7f090098;
        public static final int login_phone=0x7f090058;
        public static final int login_password=0x7f090059;
        public static final int login_bt=0x7f09005a;
        /** 忘记密码 */
        public static final int login_forgetpassword=0x7f09005b;
        public static final int pager=0x7f090056;
        public static final int indicator=0x7f090057;
        public static final int loading=0x7f090055;
        /** 我的评价，暂无数据 */
        public static final int myevaluate_null=0x7f090049;
        public static final int myevaluate_list=0x7f09005c;
        public static final int myfixbook_null=0x7f09005d;
        public static final int myfixbook_list=0x7f09005e;
        public static final int myfixbook_list_num=0x7f09005f;
        public static final int myfixbook_list_status=0x7f090060;
        public static final int myfixbook_list_maintenancetime=0x7f090061;
        public static final int myfixbook_list_maintenancetype=0x7f090062;
        public static final int myfixbook_list_textdescription=0x7f090063;
        
        /** 我的订单详情 */
        public static final int myfixorderdetail_head=0x7f090065;
        
        public static final int orderdetail_nav_ditu_img=0x7f090064;
        public static final int myfixorderdetail_phonezhu=0x7f090066;
        public static final int myfixorderdetail_phone=0x7f090068;
        public static final int myfixorderdetail_brandzhu=0x7f090067;
        public static final int orderdetail_taskNo=0x7f090069;
        public static final int orderdetail_status=0x7f09006a;
        public static final int orderdetail_time=0x7f09006b;
        public static final int orderdetail_addr=0x7f09006c;
        public static final int orderdetail_problem=0x7f09006d;
        public static final int orderdetail_problem_tv=0x7f09006e;
        public static final int myorder_voice=0x7f09006f;
        public static final int myfixorderdetail_gridview=0x7f090070;
        public static final int myfixorderdetail_note=0x7f090071;
        public static final int myfixorderdetail_notebrand=0x7f090072;
        public static final int myfixorderdetail_notename=0x7f090073;
        public static final int myfixorderdetail_dipanhao=0x7f090074;
        public static final int myfixorderdetail_chexing=0x7f090075;
        public static final int myfixorderdetail_noteinsure=0x7f090076;
        public static final int myfixorderdetail_baoyangshijian=0x7f090077;
        public static final int myfixorderdetail_weixiujilu=0x7f090078;
        public static final int myfixorderdetail_moneylay=0x7f090079;
        public static final int myfixorderdetail_money=0x7f09007a;
        public static final int myfixorderdetail_delete=0x7f09007b;
        public static final int myfixorderdetail_cancle=0x7f09007c;
        public static final int myfixorderdetail_add=0x7f09007d;
        
        /** 消息 */
        public static final int news_null=0x7f09007e;
        public static final int news_list=0x7f09007f;
        public static final int news_list_createtime=0x7f090080;
        public static final int news_list_isread=0x7f090081;
        public static final int news_list_content=0x7f090082;
        
        public static final int order_detail_bmapView=0x7f090083;
        public static final int location_info_layout=0x7f090084;
        public static final int location_info_type_tv=0x7f090085;
        public static final int location_info_location_tv=0x7f090086;
        public static final int biaoju_list_user=0x7f090011;
        public static final int biaoju_list_time=0x7f090012;
        public static final int biaoju_list_star=0x7f090013;
        public static final int biaoju_list_content=0x7f090014;
        public static final int singletext_text=0x7f09009d;
        public static final int serviceinfo_text=0x7f09009b;
        public static final int serviceinfo_submit=0x7f09009c;
        public static final int splash_img=0x7f09009e;
        public static final int bmapView=0x7f09009f;
        public static final int register_code=0x7f090099;
        public static final int register_submit=0x7f09009a;
        public static final int webview=0x7f0900a0;
        public static final int xlistview_footer_content=0x7f0900a1;
        public static final int xlistview_footer_progressbar=0x7f0900a2;
        public static final int xlistview_footer_hint_textview=0x7f0900a3;
        public static final int xlistview_header_content=0x7f0900a4;
        public static final int xlistview_header_text=0x7f0900a5;
        public static final int xlistview_header_hint_textview=0x7f0900a6;
        public static final int xlistview_header_time=0x7f0900a7;
        public static final int xlistview_header_arrow=0x7f0900a8;
        public static final int xlistview_header_progressbar=0x7f0900a9;
        public static final int home_gridview=0x7f090052;
        public static final int image=0x7f090054;
    }
    public static final class layout {
        public static final int addremark_activity=0x7f030000;
        public static final int biaojudetail_list=0x7f030001;
        public static final int cancelorder_activity=0x7f030002;
        /**修改密码*/
        public static final int changepassword_activity=0x7f030003;
        public static final int custom_dialog=0x7f030004;
        public static final int dateselect_dialog1=0x7f030005;
        public static final int dialog=0x7f030006;
        public static final int dialog_radio=0x7f030007;
        public static final int forgetpassword_activity=0x7f030008;
        public static final int gridview_item=0x7f030009;
        public static final int head_activity=0x7f03000a;
        public static final int home_layout=0x7f03000b;
        public static final int home_list=0x7f03000c;
        public static final int image_detail_fragment=0x7f03000d;
        public static final int image_detail_pager=0x7f03000e;
        /** 分割线  */
        public static final int line=0x7f03000f;
        public static final int login_activity=0x7f030010;
        /** 我的评价*/
        public static final int myevaluate_activity=0x7f030011;
        public static final int myevaluate_list_item=0x7f030012;
        public static final int myfixorder_activity=0x7f030013;
        public static final int myfixorder_list_item=0x7f030014;
        /** 我的订单详情*/
        public static final int myfixorderdetail_activity=0x7f030015;
        /** 消息 */
        public static final int news_activity=0x7f030016;
        public static final int news_list_item=0x7f030017;
        public static final int orderdetail_ditu_activity=0x7f030018;
        public static final int personcenter=0x7f030019;
        public static final int personcenter_list_item=0x7f03001a;
        public static final int personinfo_activity=0x7f03001b;
        public static final int record_activity=0x7f03001c;
        public static final int register_activity=0x7f03001d;
        public static final int serviceinfo_activity=0x7f03001e;
        public static final int singletext_item=0x7f03001f;
        public static final int splash_activity=0x7f030020;
        public static final int test=0x7f030021;
        public static final int web_activity=0x7f030022;
        public static final int xlistview_footer=0x7f030023;
        public static final int xlistview_header=0x7f030024;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int xlistview_header_hint_normal=0x7f070001;
        public static final int xlistview_header_hint_ready=0x7f070002;
        public static final int xlistview_header_hint_loading=0x7f070003;
        public static final int xlistview_header_last_time=0x7f070004;
        public static final int xlistview_footer_hint_normal=0x7f070005;
        public static final int xlistview_footer_hint_ready=0x7f070006;
        public static final int viewpager_indicator=0x7f070007;
    }
    public static final class style {
        public static final int AnimBottom=0x7f080012;
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int WH=0x7f080002;
        public static final int wh=0x7f080003;
        public static final int Wh=0x7f080004;
        public static final int contentTv=0x7f080005;
        public static final int tv_orange=0x7f080006;
        public static final int tv_content=0x7f080007;
        public static final int tv_contentwh=0x7f080008;
        public static final int tv_contentwh6=0x7f080009;
        public static final int tv_contentwhz=0x7f08000a;
        public static final int DialogStyle=0x7f08000b;
        public static final int dialogAnim=0x7f08000c;
        public static final int divider_horizontal=0x7f08000d;
        public static final int divider_vertical=0x7f08000e;
        public static final int CustomDialog=0x7f08000f;
        public static final int CustomProgressDialog=0x7f080010;
        public static final int roomRatingBar1=0x7f080011;
    }
}
