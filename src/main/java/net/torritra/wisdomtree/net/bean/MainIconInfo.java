package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MainIconInfo extends BaseResultV2 implements Serializable {

    public int version;  //配置文件版本号
    public int isShow;  //是否显示工作日历按钮
    public ArrayList<Icon> icons;  //获取成功有数据，没有返回空

    public static class Icon implements Serializable {
        public String normal;
        public String hit;
    }

    /**
     * Icon has no toString override, so the entries in icons print as a class name and hash.
     */
    @Override
    public String toString() {
        return "MainIconInfo{" +
            "icons=" + icons +
            ", version=" + version +
            ", isShow=" + isShow +
            '}';
    }
}
