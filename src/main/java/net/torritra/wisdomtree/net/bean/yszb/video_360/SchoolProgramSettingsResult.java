package net.torritra.wisdomtree.net.bean.yszb.video_360;

import java.io.Serializable;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 接口返回数据
 */
public class SchoolProgramSettingsResult extends BaseResultV2 {
    public SchoolProgramSettings data;


    /**
     * 接口返回数据
     */
    public class SchoolProgramSettings implements Serializable {
        /**
         * defaultProgram may be null.
         */
        public DefaultProgram defaultProgram;
        public int isTeacherSettings;
    }


    public class DefaultProgram implements Serializable {

        public String endTime;
        public int id;
        public String programName;
        public String startTime;
    }
}
