package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * scope_id and standard_id pick where the task goes and which template it follows.
 */
public class TaskPublishRequest extends BaseRequest {
    public String task_title;
    public String task_send_word;
    public String end_date;
    public int scope_id;
    /**
     * 0培育任务，
     * 1体提能任务，
     * 2习惯养成，
     * 3亲自然会员
     * 4生活常识任务，
     * 5本月计划创建任务(编辑任务）
     */
    public int task_type;
    public int standard_id;
    public List<Pic> pics;

    /**
     * Separate type from TaskCompleteRequest.Pic, so lists of one cannot be assigned to the other.
     */
    public static class Pic {
        public String url;//原图地址
        public String thumb;//缩略图地址
        public String url_with_px;//带水印图片的地址
        public String addr;//地址信息
        public String time;//照拍摄时间戳
        public String device_model;//照拍摄设备型号

        @Override
        public String toString() {
            return "Pic{" +
                    "url='" + url + '\'' +
                    ", thumb='" + thumb + '\'' +
                    ", url_with_px='" + url_with_px + '\'' +
                    ", addr='" + addr + '\'' +
                    ", time='" + time + '\'' +
                    ", device_model='" + device_model + '\'' +
                    '}';
        }
    }
}
