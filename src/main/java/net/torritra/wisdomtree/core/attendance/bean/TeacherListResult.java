package net.torritra.wisdomtree.core.attendance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TeacherListResult {

    public ArrayList<DayPunchInfo> data;
    public String code;
    public boolean ret;
    public String msg;
    public String currentTime;
    public Object ver;

    /**
     * Parcelable teacher punch record. Every field is parcelled.
     */
    public static class DayPunchInfo implements Parcelable {
        public String time;
        public int state;
        public int sort;
        public String thumbnail;
        public String pic;
        public String cardId;
        public String personId;
        public String userName;
        public String teacherName;
        public String teacherId;
        public int timeState;

        /**
         * Must read in the same order writeToParcel writes: time, state, sort, images, ids, names,
         * timeState.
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
        }
    }
}
