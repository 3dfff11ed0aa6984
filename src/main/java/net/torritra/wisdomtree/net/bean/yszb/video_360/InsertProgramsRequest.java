package net.torritra.wisdomtree.net.bean.yszb.video_360;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

public class InsertProgramsRequest extends BaseYszbRequest implements Serializable {
    public int classId;
    /**
     * An int flag, 1 or 0 as the server uses it, with 0 sent by default.
     */
    public int ifCopyToTomorrow;
    public int ifCopyToWeekend;
    public int role;
    public int schoolId;

    public String className;
    public int teacherId;
    public String teacherName;
    public String upToDate;
    /**
     * This may be null; the server receives an empty or missing list in that case.
     */
    public ArrayList<VideoPrograms> zhsVideoPrograms;

    /**
     * Serializable also requires the outer request to be serializable, which it is.
     */
    public class VideoPrograms implements Serializable {
        public String cameraSn;
        public String endTime;
        public String programDate;
        public int programId;
        public String programName;
        public String startTime;
    }
}
