package net.torritra.wisdomtree.schoolmaster.ventilationsystem.bean;

import java.io.Serializable;
import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 通风系统，机器列表接口返回
 */
public class VentilationListResult extends BaseResultV2 {
    public List<Machine> data;

    /**
     * Serializable so a Machine can be handed between pages through BundleParamsBean as the
     * "machine" param.
     */
    public static class Machine implements Serializable {
        /**
         * The detail page shows -999 in these readings as "-".
         */
        public double temperature; // 温度
        public double carbonDioxide; // 二氧化碳浓度
        public double humidity; // 空气湿度
        public int pm25; // pm2.5 浓度
        public int classId; // 接入班级id
        public int model; // 运行模式
        public String modelName; // 模式名称
        public int speed; // 风机转速
        public String speedName; // 风机转速名字
        public int status; // 运行状态
        public String bindTime; // 绑定时间
        public String className; // 班级名称
        public String lastLoginTime; // 最后一次上报时间
        public boolean online; // 是否在线
        public String alias; // 机器别名
        public String name;
        public String installPosition; // 安装位置
        public String expDate; //  过期时间
        public String updateTime; // 更新时间
        public String aqiLevelName; // 污染程度名字
        public String supplierName; // 经销商名字
    }
}
