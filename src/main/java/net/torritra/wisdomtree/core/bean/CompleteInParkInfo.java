package net.torritra.wisdomtree.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrier for the child details entered when completing park enrolment.
 */
public class CompleteInParkInfo implements Parcelable {
    public String childName;
    public int sex;
    public String birthday;
    public String relation;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly; adding or
     * moving a field means changing both places, or the values after it come back shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.childName);
        dest.writeInt(this.sex);
        dest.writeString(this.birthday);
        dest.writeString(this.relation);
    }

    public CompleteInParkInfo() {
    }

    /**
     * Reads in the same order that writeToParcel writes: childName, sex, birthday, relation.
     */
    protected CompleteInParkInfo(Parcel in) {
        this.childName = in.readString();
        this.sex = in.readInt();
        this.birthday = in.readString();
        this.relation = in.readString();
    }

    /**
     * Required by Parcelable, so that the platform can rebuild instances and arrays by reflection.
     */
    public static final Parcelable.Creator<CompleteInParkInfo> CREATOR = new Parcelable.Creator<CompleteInParkInfo>() {
        @Override
        public CompleteInParkInfo createFromParcel(Parcel source) {
            return new CompleteInParkInfo(source);
        }

        @Override
        public CompleteInParkInfo[] newArray(int size) {
            return new CompleteInParkInfo[size];
        }
    };
}
