package com.aliyun.struct;

import com.aliyun.struct.common.AliyunClip;
import com.aliyun.struct.common.AliyunDisplayMode;

import java.io.IOException;
import java.util.List;

/**
 * Ordered list of media clips for composing. Mutating methods return a negative error code on
 * failure, and otherwise a position or 0.
 */
public interface AliyunIClipConstructor {

    /**
     * 添加视频库
     * @param path 媒体路径
     * @param inDuration 淡入时长
     * @param outDuration 淡出时长
     * @param overlapDuration 转场时长
     * @param displayMode 显示模式
     */
    int addVideo(String path, long inDuration, long outDuration, long overlapDuration,
                 AliyunDisplayMode displayMode);

    /**
     * 添加视频库
     * @param path 媒体路径
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param inDuration 淡入时长
     * @param outDuration 淡出时长
     * @param overlapDuration 转场时长 等同addVideo(String path, long inDuration, long outDuration,
    long overlapDuration, AliyunDisplayMode displayMode)函数
     * @param displayMode 显示模式
     */
    int addVideo(String path, long startTime, long endTime, long inDuration, long outDuration,
                 long overlapDuration, AliyunDisplayMode displayMode) throws IOException;

    /**
     * 添加一张图片
     * @param path 媒体路径
     * @param inDuration 淡入时长
     * @param outDuration 淡出时长
     * @param overlapDuration 转场时长
     * @param duration 图片时长
     * @param displayMode 显示模式
     */
    int addImage(String path, long inDuration, long outDuration, long overlapDuration, long duration,
                 AliyunDisplayMode displayMode);

    /**
     * 添加媒体素材
     * @param part 媒体素材
     */
    int addMediaClip(AliyunClip part);

    /**
     * 指定位置添加媒体素材
     * @param index index
     * @param part 媒体素材
     */
    int addMediaClip(int index, AliyunClip part);

    /**
     * 更新一段视频
     * @param index index
     * @param part 媒体素材
     */
    int updateMediaClip(int index, AliyunClip part);

    /**
     * 删除一段视频
     */
    int deleteMediaClip();

    /**
     * 删除一段视频
     * @param index 媒体素材的索引
     */
    int deleteMediaClip(int index);

    /**
     * 获取一段视频
     * @param index 媒体素材的索引
     */
    AliyunClip getMediaPart(int index);

    /**
     * 获取素材数量
     */
    int getMediaPartCount();

    /**
     * Returns a new list holding the same clip objects. Reordering or resizing it does not change
     * the constructor's own order.
     */
    List<AliyunClip> getAllClips();

    /**
     * Replaces the whole clip list with the given clips in the given order. Earlier clips are
     * discarded.
     */
    void updateAllClips(List<AliyunClip> aliyunClips);

    /**
     * 交换两个媒体素材位置
     */
    void swap(int from, int to);

    /**
     * 移除媒体
     *
     * @param index 媒体下标值
     */
    void removeMedia(int index);

    /**
     * 移除媒体
     *
     * @param path 媒体路径
     */
    void removeVideo(String path) throws IllegalAccessException;

}
