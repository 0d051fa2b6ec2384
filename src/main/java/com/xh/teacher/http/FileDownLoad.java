/*
 * Prepares a download of the file at a FileData's URL to that FileData's target path, building the
 * download parameters once while the object is constructed.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseDownload;
import com.xh.common.http.DownloadParams;
import com.xh.teacher.bean.FileData;
import com.xh.teacher.util.FileUtil;

public class FileDownLoad extends BaseDownload {
	private FileData fileData;

	public FileDownLoad(Activity activity, FileData fileData) {
		super(activity);
		this.fileData = fileData;
		init();
	}

	private void init() {
		// Runs on the target path before setParams, so it happens inside the constructor, ahead of
		// any download this object performs.
		FileUtil.checkFile(fileData.getTargetUrl());
		DownloadParams params = new DownloadParams(fileData.getUrl(),
				fileData.getTargetUrl(), false);
		setParams(params);
	}
}
