package com.torvetia.plugin.sharelibrary;

public final class R {
    public static final class color {
        public static final int share_3rd_part_name = 2131099968;
        public static final int share_windows_bg = 2131099969;
        public static final int share_windows_title = 2131099970;
        public static final int share_windows_title_line = 2131099971;
    }
    public static final class drawable {
        public static final int logo_qq = 2131232463;
        public static final int logo_qzone = 2131232464;
        public static final int logo_wechat = 2131232465;
        public static final int logo_wechatmoments = 2131232466;
        public static final int share_icon = 2131232935;
        public static final int ssdk_oks_ptr_ptr = 2131232965;
    }
    public static final class id {
        public static final int share_obj_layout = 2131298931;
    }
    public static final class layout {
        public static final int share_layout = 2131428475;
    }
    public static final class string {
        public static final int torvetia = 2131624198;
        public static final int torvetia_www = 2131624212;
        public static final int bluetooth = 2131624242;
        public static final int cancel = 2131624270;
        public static final int douban = 2131624525;
        public static final int dropbox = 2131624542;
        public static final int email = 2131624555;
        public static final int evernote = 2131624574;
        public static final int facebook = 2131624582;
        public static final int finish = 2131624600;
        public static final int flickr = 2131624604;
        public static final int foursquare = 2131624639;
        public static final int google_plus_client_inavailable = 2131624681;
        public static final int googleplus = 2131624682;
        public static final int instagram = 2131624793;
        public static final int instagram_client_inavailable = 2131624794;
        public static final int kaixin = 2131624857;
        public static final int kakaostory = 2131624858;
        public static final int kakaostory_client_inavailable = 2131624859;
        public static final int kakaotalk = 2131624860;
        public static final int kakaotalk_client_inavailable = 2131624861;
        public static final int line = 2131624904;
        public static final int line_client_inavailable = 2131624905;
        public static final int linkedin = 2131624908;
        public static final int list_friends = 2131624909;
        public static final int mingdao = 2131625006;
        public static final int mingdao_share_content = 2131625007;
        public static final int multi_share = 2131625048;
        public static final int neteasemicroblog = 2131625082;
        public static final int pinterest = 2131625339;
        public static final int pinterest_client_inavailable = 2131625340;
        public static final int pocket = 2131625410;
        public static final int pull_to_refresh = 2131625483;
        public static final int qq = 2131625499;
        public static final int qq_client_inavailable = 2131625500;
        public static final int qzone = 2131625527;
        public static final int refreshing = 2131625585;
        public static final int release_to_refresh = 2131625594;
        public static final int renren = 2131625605;
        public static final int select_one_plat_at_least = 2131625753;
        public static final int shake2share = 2131625804;
        public static final int share = 2131625805;
        public static final int share_canceled = 2131625807;
        public static final int share_comment = 2131625808;
        public static final int share_completed = 2131625809;
        public static final int share_failed = 2131625810;
        public static final int share_notify_title = 2131625812;
        public static final int share_text = 2131625817;
        public static final int share_title = 2131625821;
        public static final int share_to = 2131625822;
        public static final int share_to_mingdao = 2131625824;
        public static final int share_to_qq = 2131625825;
        public static final int share_to_qzone = 2131625826;
        public static final int share_to_qzone_default = 2131625827;
        public static final int sharing = 2131625831;
        public static final int shortmessage = 2131625839;
        public static final int sinaweibo = 2131625851;
        public static final int sohumicroblog = 2131625900;
        public static final int sohusuishenkan = 2131625901;
        public static final int tencentweibo = 2131626150;
        public static final int tumblr = 2131626235;
        public static final int twitter = 2131626237;
        public static final int use_login_button = 2131626283;
        public static final int vkontakte = 2131626337;
        public static final int website = 2131626361;
        public static final int wechat = 2131626362;
        public static final int wechat_client_inavailable = 2131626363;
        public static final int wechatfavorite = 2131626364;
        public static final int wechatmoments = 2131626365;
        public static final int weibo_oauth_regiseter = 2131626382;
        public static final int weibo_upload_content = 2131626383;
        public static final int whatsapp = 2131626389;
        public static final int yixin = 2131626419;
        public static final int yixin_client_inavailable = 2131626420;
        public static final int yixinmoments = 2131626421;
        public static final int youdao = 2131626427;
    }
}
