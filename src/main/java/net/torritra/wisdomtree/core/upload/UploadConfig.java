/*
 * Holds the directory, relative to app storage, where UploadHelper keeps resume records.
 */
package net.torritra.wisdomtree.core.upload;

public class UploadConfig {
	// 设置断点续传文件保存的目录
    public static String recorderDir = "/QNUpload/Recorder/";
}
