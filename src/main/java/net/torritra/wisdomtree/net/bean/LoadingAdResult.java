package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 启动广告接口
 */
public class LoadingAdResult extends BaseResult {

    public ArrayList<LoadingAd> data;
    public LogoInfo logo;

    /**
     * One ad entry. It is Serializable, but as a non-static inner class, serializing it also
     * serializes the enclosing LoadingAdResult, which must then be serializable too.
     */
    public class LoadingAd implements Serializable {
        public int id;
        public String ad_name;  //为固定值
        public int ad_show_time; //广告显示时间 秒钟,为-1在有自动播完之前广告不会被关闭
        public int ad_type;  //广告类型	0 图片 1 webview
        public int start_page_type;  //启动页类型 0 普通启动广告页 1 全屏广告页
        public int is_click;  //image 是否可以点击1 可以点击 0 不可点击
        public int click_type;//点击类型 1 h5 页面 2 make用户详情 3 make路径跳转
        public String click_link_domain;  //is_click 为1的时候有效、
        // 广告页为h5 点击在webview中打开该url
        public String click_link_path; //is_click 为1的时候有效
        // 广告页为make 跳转路径
        public String click_app_code;  // nataive 对应native模块，native app_code
        public int is_skip_show;  //ad_type 为1 的时候，告诉客户端需不需要在webview上显示跳过按钮，0 不显示 1 显示
        public String ad_start_time;
        public String ad_end_time;
        public int show_num;
        public String ownercode;
        public String pic_domain;
        public String ad_picture;
        public String point;//暂时不用
        public String ad_web;
        public String web_domain;
        public int is_exposure;
        public String http_method;
        public String exposure_url;
        public String exposure_callback_url;
        public int duration;  //时长
        public String click_callback_url;
        public int carousel_type;//轮播个数
        public String signature;    //广告签名 质量组会用到
        /**
         * adType is a separate field from ad_type. The two differ only in naming style, so do not
         * mix them up.
         */
        public int adType;//ad_web 与ad_picture的类型。1.全是图片，2全是gif h5按照webview显示，图片和gif都显示
        // 在开发中 ad_type 显示的直接方式：建议通过类型来显示，图片用图片显示，h5用webview显示
        public ArrayList<String> dptrackers;//视频广告的监测链接
        public String deepLink;

        public int countType;// 统计需求，对ad_type=1 ad_type=3的跳转设置
        public int commentType;//（1为点赞，2为评论，不填为既可以评论又有点赞）
        public boolean isZhhArticle;//是否是jsbridge广告
        public String keyWord;
        /**
         * exposure and click_callback start null. Keys are Integer, and each value is an array of
         * strings.
         */
        public HashMap<Integer, String[]> exposure = null; //ssp返回的曝光地址
        public HashMap<Integer, String[]> click_callback = null;     //排重环节曝光监测的上传保存（只改变完成一个接口的排重）
        public String closeCallBack;//关闭需要回调地址

        public int repairExposureInterval;//启动页补针功能 间隔时间 0字段表示3s
        public int repairClickInterval;//启动页补针功能 ms
        public boolean isRepairExposure;//曝光补针是否需要处理
        public boolean isRepairClick;//点击补针是否需要处理

        /**
         * toString leaves out ownercode, dptrackers, deepLink, exposure, click_callback and the
         * repair settings, so logs do not show them.
         */
        @Override
        public String toString() {
            return "LoadingAd{" +
               "id=" + id +
               ", ad_name='" + ad_name + '\'' +
               ", ad_show_time=" + ad_show_time +
               ", ad_type=" + ad_type +
               ", start_page_type=" + start_page_type +
               ", is_click=" + is_click +
               ", click_type=" + click_type +
               ", click_link_domain='" + click_link_domain + '\'' +
               ", click_link_path='" + click_link_path + '\'' +
               ", click_app_code='" + click_app_code + '\'' +
               ", is_skip_show=" + is_skip_show +
               ", ad_start_time='" + ad_start_time + '\'' +
               ", ad_end_time='" + ad_end_time + '\'' +
               ", show_num=" + show_num +
               ", pic_domain='" + pic_domain + '\'' +
               ", ad_picture='" + ad_picture + '\'' +
               ", ad_web='" + ad_web + '\'' +
               ", web_domain='" + web_domain + '\'' +
               ", is_exposure=" + is_exposure +
               ", http_method='" + http_method + '\'' +
               ", exposure_url='" + exposure_url + '\'' +
               ", exposure_callback_url='" + exposure_callback_url + '\'' +
               ", click_callback_url='" + click_callback_url + '\'' +
               ", duration=" + duration +
               ", carousel_type=" + carousel_type +
               ", adType=" + adType +
               ", signature=" + signature +
               '}';
        }
    }

    /**
     * school_id is a string here, unlike the int school ids used in requests.
     */
    public class LogoInfo {
        public int id;
        public String bottom_pic;
        public String logo_pic;
        public String content;
        public String file_domain;
        public String school_id;
    }
}
