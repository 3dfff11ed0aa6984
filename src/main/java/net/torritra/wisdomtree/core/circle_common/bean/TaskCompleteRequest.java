package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Only task_id and circle_id identify the task; content, audio, video and pics may all be left
 * empty.
 */
public class TaskCompleteRequest extends BaseRequest {
    public int task_id;
    public String content;//任务完成文字内容描述（可以没有）
    public String audio_url;//语音url地址
    /**
     * audio_time only matters when audio_url is set.
     */
    public int audio_time;//语音时间
    public String video_url;//视频地址
    public String circle_id;//家庭圈id
    public List<Pic> pics;//同时支持音频和图片，也可以不传

    /**
     * Separate type from TaskPublishRequest.Pic, even with the same fields, so the two cannot be
     * swapped.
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
