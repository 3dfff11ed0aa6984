package net.torritra.wisdomtree.net.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.utils.ListUtils;

/**
 * Government affairs notice list. Use getNoticList to flatten it for display.
 */
public class GovernmentAffairsResult extends BaseResult implements Serializable {


    /**
     * 政务列表
     */
    public NoticeList data;

    /**
     * Row types given out by getNoticList. Notices get TEXT, image attachments get PIC and every
     * other attachment gets FILE.
     */
    public final static  int NOTICE_TEXT_TYPE = 1;
    public final static  int NOTICE_PIC_TYPE = 2;
    public final static  int NOTICE_FILE_TYPE = 3;

    public class NoticeList implements Serializable {
        public ArrayList<Notice> list;
    }

    public class Notice implements Serializable {
        public String title;
        public String context;
        public String createTime;
        public String userName;
        public ArrayList<Accessory> accessorylist;

        //客户端自己处理
        public int noticType;

        public Accessory accessory;

        public int noticeId;
        public int readStatus;//0未读 1已读
    }

    public class Accessory implements Serializable {

        public int accessoryId;
        public String name;
        public String fileType;// 图片:IMAGE，文件:others ,视频:VIDEO,语音:AUDIO
        public String ossUrl;
        public String ossSecret;
        public long accessorySize;
    }

    // 将每条通知及其附件展开为一个列表，附件各占一项
    public ArrayList<Notice> getNoticList(){

        ArrayList<Notice> noticList = new ArrayList<Notice>();

        // ListUtils.size handles a null list, so a missing list gives an empty result.
        int  listSize = ListUtils.size(data.list);

        for (int i = 0; i < listSize; i++) {
            Notice notice = data.list.get(i);
            // This mutates the original notice in place, so repeated calls produce the same
            // result.
            notice.noticType = NOTICE_TEXT_TYPE;
            noticList.add(notice);

            int accessoryListSize = ListUtils.size(notice.accessorylist);

            if(accessoryListSize>0){

                for (int j = 0; j < accessoryListSize; j++) {
                    Accessory accessory = notice.accessorylist.get(j);

                    // An attachment row copies only userName and noticeId from its notice. Its
                    // title, context and readStatus keep their defaults.
                    Notice accessoryNotice = new Notice();
                    // An empty createTime, so the attachment row shows no time of its own.
                    accessoryNotice.createTime = "";
                    accessoryNotice.userName = notice.userName;
                    accessoryNotice.noticeId = notice.noticeId;

                    // A case-sensitive match on "IMAGE". Any other fileType, including null,
                    // becomes a file row.
                    if(TextUtils.equals(accessory.fileType, "IMAGE")){
                        accessoryNotice.noticType = NOTICE_PIC_TYPE;
                    }else{
                        accessoryNotice.noticType = NOTICE_FILE_TYPE;
                    }


                    accessoryNotice.accessory = accessory;
                    noticList.add(accessoryNotice);
                }
            }
        }
        return noticList;
    }
}
