package net.torritra.wisdomtree.core.attendance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AttendanceDayResult {

    public DataBean data;
    public String code;
    public boolean ret;
    public String msg;
    public String currentTime;
    public Object ver;

    public static class DataBean {
        public int status;
        public ArrayList<DayPunchInfo> data;
        public ArrayList<DayPunchInfo> temperatures;
    }

    /**
     * Parcelable day punch record. createTime, persionName, pic2, thumbnail2, temperature and
     * machineId are not written to the parcel, so after a round trip they come back null.
     */
    public static class DayPunchInfo implements Parcelable {
        public String time;
        public int state;
        public String createTime;
        public int sort;
        public String thumbnail;
        public String pic;
        public String cardId;
        public String personId;
        public String persionName;
        public String userName;
        public String teacherName;
        public String teacherId;
        public int timeState;
        public String pic2;
        public String thumbnail2;
        /** 体温 */
        public String temperature;
        public String machineId;
        public String remark;
        public String note;
        public int leaveType;

        /**
         * The read order must match writeToParcel field for field. Any mismatch shifts every later
         * value.
         */
        protected DayPunchInfo(Parcel in) {
            time = in.readString();
            state = in.readInt();
            sort = in.readInt();
            thumbnail = in.readString();
            pic = in.readString();
            cardId = in.readString();
            personId = in.readString();
            userName = in.readString();
            teacherName = in.readString();
            teacherId = in.readString();
            timeState = in.readInt();
            remark = in.readString();
            note = in.readString();
            leaveType = in.readInt();
        }

        public static final Creator<DayPunchInfo> CREATOR = new Creator<DayPunchInfo>() {
            @Override
            public DayPunchInfo createFromParcel(Parcel in) {
                return new DayPunchInfo(in);
            }

            @Override
            public DayPunchInfo[] newArray(int size) {
                return new DayPunchInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(time);
            dest.writeInt(state);
            dest.writeInt(sort);
            dest.writeString(thumbnail);
            dest.writeString(pic);
            dest.writeString(cardId);
            dest.writeString(personId);
            dest.writeString(userName);
            dest.writeString(teacherName);
            dest.writeString(teacherId);
            dest.writeInt(timeState);
            dest.writeString(remark);
            dest.writeString(note);
            dest.writeInt(leaveType);
        }
    }
}
