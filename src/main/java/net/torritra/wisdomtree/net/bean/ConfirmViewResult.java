package net.torritra.wisdomtree.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConfirmViewResult extends BaseResult implements Serializable {
    public int schoolId;
    public int classId;
    public String className;
    public String schoolName;
    public String childName;
    public String createTime;

    public List<ExistChildren> existChildren;

    public class ExistChildren implements Serializable {
        public int childId;
        public String childName;
        public String avatar;
        public int schoolId;
        public int classId;
        public boolean exist;//true表示是該用戶的寶寶
        public boolean graduation;//true表示该宝宝是否毕业
        public boolean needEditChild;
        public boolean newAdd;
        public int isCheck;
        @SerializedName(value = "public")
        public boolean isPublic; //是否允许班级其它家长同行查看
    }
}
