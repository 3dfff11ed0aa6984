/*
 * Events the recording module reports to the host app: errors, the outcome of a recording or
 * compression job with its metadata passed as strings, and click tracking.
 */
package net.torritra.qupai.sdk.common;

/**
 * 录制模块向宿主 app 报告的事件：异常、录制/压缩结果和点击埋点。
 */
public interface RecordCallback {

    void onError(Throwable t);

    /**
     * rec_type 0 为录制，1 为压缩
     */
    void onRecordResult(int rec_type, String duration, String coverWidth, String coverHeight, String firstFrameCoverFileId,
                        String pannelByType, boolean isSuc, String errorStr,
                        String quality, String bitRate, String path, String fileId);

    void onTrackClick(String rawpath, String quality, int rec_type);
}
