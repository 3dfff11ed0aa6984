/*
 * Callbacks a photo list fires to add a photo or to delete one by path and index.
 */
package net.torritra.qupai.sdk.common;

/**
 * 照片列表里"添加"和"删除"的处理者。
 */
public interface PhotoSelector {
    void onAddPhoto();

    void onDeletePhoto(String path, int index);
}
