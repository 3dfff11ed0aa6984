package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LoadingResult extends BaseResult {

    public String loading_img;
    public AppUpdate ver;
    public AppUpdate ver2;
    public boolean beta_update_flag; //是否升级了内测版本
    public String beta_update_description;
    public long beta_update_timestamp;

    /**
     * Static and Serializable, so it can be passed on its own. mandatory_upgrade uses the same
     * codes as MandatoryBean.
     */
    public static class AppUpdate implements Serializable {
        public String version;  // 必传
        public String description; // 描述必传
        public int mandatory_upgrade; // 0 非强制 1 强制 2 静默下载
        public String download_url; // 必传
        public ArrayList<String> ippart;
        public String host; // 获取url的host，进行替换之后重新下载 如果为空，进行默认http下载
        public String srcip; // 机器的ip地址， 进行ip访问

        public String auto_upgrade_url; //此url是app更新后获取的最新app的url，可用于做推广转化率
        public String btn_text;//弹窗按钮文字
        public String md5;
        public String flower_tips;
    }
}
