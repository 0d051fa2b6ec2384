/*
 * Sets up a download from pathUrl to targetPath through BaseDownload. Unlike the tasks here, it
 * takes no logout listener or progress message.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseDownload;
import com.xh.common.http.DownloadParams;
import com.xh.teacher.util.FileUtil;

/**
 * 下载图片 ，一般只用来下载图片
 */
public class PictureSaveDownload extends BaseDownload{

	private String pathUrl;
	
	private String targetPath;
	
	
	public PictureSaveDownload(Activity context, String pathUrl ,String targetPath){
		super(context);
		this.pathUrl=pathUrl;
		this.targetPath=targetPath;
		init();
	}

	private void init() {
		// FileUtil.checkFile runs on the target path before the download params are built.
		FileUtil.checkFile(targetPath);
		DownloadParams params = new DownloadParams(pathUrl, targetPath, false);
		setParams(params);
	}
	

}
