package net.torritra.wisdomtree.net.bean.yszb.video_360;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class ProgramListResult extends BaseResultV2 {
    public ProgramDataInfo data;

    /**
     * 接口返回数据
     */
    public class ProgramDataInfo implements Serializable {
        public String sysDate;
        /**
         * Any of these lists may be null in the response.
         */
        public ArrayList<CameraInfo> zhsCameras;
        public int isTeacherSettings;
        public ArrayList<ProgramInfo> zhsVideoPrograms;
        public ArrayList<ProgramNameInfo> zhsProgramNames;
    }

    /**
     * 时间列表里面的数据
     */
    public class ProgramInfo implements Serializable {
        public int cameraIsBelong;
        public String cameraName;
        public String cameraSn;
        public int classId;
        public String className;
        public String endTime;
        public int id;
        /**
         * ifDefault marks a default program.
         */
        public int ifDefault;
        public int isOpen;

        public String programDate;
        public String programName;
        public String startTime;
        public int teacherId;
        public String teacherName;
    }

    /**
     * 节目名称
     */
    public class ProgramNameInfo implements Serializable {
        public String programName;
    }

    /**
     * 摄像头标题
     */
    public class CameraInfo implements Serializable {
        public String cameraName;
        public String cameraSn;
    }
}
