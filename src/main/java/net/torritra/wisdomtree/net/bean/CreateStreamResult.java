package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

public class CreateStreamResult extends BaseResult {
    public BuildInfo data;

    public class BuildInfo implements Serializable {
        public int result;          //result 1 表示成功   -1表示失败
        public String message;      //message表示错误的原因
        public String streamId;     //流id
        public String stream;       //流
        public int wisdomnumber;         //用户ID
        public String chatRoomInfo; //聊天室信息
        public String headSculptureUrl;//播主头像图片
        public String introduction;  //直播相关信息
        public String name;          //播主名称
        public String type;          //直播所属的父类编号

        @Override
        public String toString() {
            return "BuildInfo{" +
                    "result=" + result +
                    ", message='" + message + '\'' +
                    ", streamId='" + streamId + '\'' +
                    ", stream='" + stream + '\'' +
                    ", wisdomnumber=" + wisdomnumber +
                    ", chatRoomInfo='" + chatRoomInfo + '\'' +
                    ", headSculptureUrl='" + headSculptureUrl + '\'' +
                    ", introduction='" + introduction + '\'' +
                    ", name='" + name + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
