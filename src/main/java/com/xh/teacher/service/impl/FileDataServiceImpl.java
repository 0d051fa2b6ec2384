/*
 * Saves pictures into a device folder and downloads and installs APK files, using the Activity for
 * broadcasts, dialogs and toasts. Both picture methods name the file from the current time and
 * then send a media-scanner broadcast so the gallery sees it. downLoadApk keeps a FileData row per
 * remote URL and copies it into a final object the callbacks update. It either downloads with
 * progress dialog 1 and then installs, or installs directly when already downloaded.
 */
package com.xh.teacher.service.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.xh.common.http.BaseDownload;
import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.common.util.XhBitmapUtil;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.bean.FileData;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.http.FileDownLoad;
import com.xh.teacher.http.PictureSaveDownload;
import com.xh.teacher.service.IFileDataService;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.FileUtil;
import com.xh.teacher.util.GlobalValue;

import java.io.File;
import java.util.Date;
import java.util.List;

public class FileDataServiceImpl extends BaseServiceImpl implements IFileDataService {

	private Activity activity;

	public FileDataServiceImpl(Activity activity ){
		super(activity, DBHelper.ins(activity));
		this.activity = activity;
	}

	@Override
	public void savePictureDownLoad(String pathUrl, final String targetPath) {
        if(!TextUtils.isEmpty(pathUrl)){

			final String targetFinalPath;
			// Adds a trailing slash if missing, e.g. "a/b" becomes "a/b/", so the time-based name
			// can be joined on directly.
			if(!"/".equals(""+targetPath.charAt(targetPath.length()-1))){
				targetFinalPath = targetPath+"/";
			}else{
				targetFinalPath =targetPath;
			}

			// The name is fixed before the request starts, so onSuccess scans and reports the same
			// file the download writes.
			final String targetFinalName = XhDateUtil.formatTime("yyyyMMdd_HHmmss", new Date()) + ".jpg";
			final PictureSaveDownload downLoad =new PictureSaveDownload( activity,pathUrl, targetFinalPath+targetFinalName);
			downLoad.setCallback(new BaseDownload.CallBack() {
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					//当图片下载完成时则发送一个通知消息给手机上相册更新相册信息 否则的话的相册中无法即时显
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File(targetFinalPath+targetFinalName)));
					activity.sendBroadcast(intent);
					Config.toast(activity,"已保存至"+ targetFinalPath+"中");
				}

				@Override
				public void onLoading(long count,long current) {
				}

				@Override
				public void onFailure(HttpException error, String strMsg) {

				}

				@Override
				public void onStart() {

				}

			});
			downLoad.executeRequest();
		}
	}

	@Override
	public void savePicture(Bitmap bitmap, String targetPath) {
		// Saved as PNG under targetPath. Any exception is only printed, and in that case neither
		// the broadcast nor the toast happens.
		File file =new File( targetPath,XhDateUtil.formatTime("yyyyMMdd_HHmmss", new Date()) + ".png");
		try {
			XhBitmapUtil.saveToSDCard(bitmap,file);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  Uri.fromFile(file));
			activity.sendBroadcast(intent);
			Config.toast(activity, "已保存至" + targetPath + "中");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void downLoadApk(String apkPath) {

		String remoteUrl = "http://apps.example"+apkPath;

		final FileData fileData = new FileData();
		List<FileData> fdList = this.findAllByWhere(FileData.class, " url=? ",
				new String[]{remoteUrl});

		// On the first request for this URL, a row with a generated local .apk path is stored and
		// then queried again, so the id below comes from the stored row.
		if(fdList == null || fdList.size() == 0){

			// (1)准备资料
			String filename = FileUtil.getLocalFileRootPath() + "/" + FileUtil.createFileName() + ".apk";
			FileData fd = new FileData(remoteUrl, filename);
			this.save(fd);
			fdList = this.findAllByWhere(FileData.class, " url=? ",
					new String[]{remoteUrl});

		}
		if(fdList != null && fdList.size() > 0){
			FileData fd = fdList.get(0);
			fileData.setId(fd.getId());
			fileData.setUrl(fd.getUrl());
			fileData.setTargetUrl(fd.getTargetUrl());
			fileData.setIsDown(fd.getIsDown());
		}
        // Only an isDown of "0" starts a download. Any other value, including null, goes straight
        // to installing targetUrl.
        if("0".equals(fileData.getIsDown())){
			FileDownLoad fdl = new FileDownLoad(activity, fileData);
			fdl.setCallback(new BaseDownload.CallBack() {

				// Set in onStart from GlobalValue after showDialog(1). If nothing is registered
				// there it stays null and onLoading skips updates.
				ProgressDialog dialog =null;

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {

					// (a) 存数据库，设置下载已完成
					fileData.setIsDown("1");
					FileDataServiceImpl.this.update(fileData);

					// (b) 关闭进度框，取消全局量中dialog
					activity.dismissDialog(1);
					GlobalValue.ins().removeDialog(1);

					// (c) 安装
					Config.doInstall(activity, fileData.getTargetUrl()); // 安装apk

				}

				@Override
				public void onLoading(long count, long current) {
					if(dialog != null){
						// Percent of bytes received, e.g. 512 of 2048 gives 25. The float addition
						// avoids integer division truncating to 0.
						int progress = (int) ((current + 0.0f) / count * 100);
						dialog.setProgress(progress); // 刷新进度框的progress
					}

				}

				@Override
				public void onStart() {

					// (a) 开启进度框
					activity.showDialog(1);
					dialog = (ProgressDialog) GlobalValue.ins().getDialog(1);
				}

				@Override
				public void onFailure(HttpException error, String strMsg) {

					// (a) 关闭进度框，取消全局量中dialog
					activity.dismissDialog(1);
					GlobalValue.ins().removeDialog(1);
					Config.toast(activity, "下载失败");
				}
			});
			fdl.executeRequest();
        }else{
        	// 安装
			Config.doInstall(activity, fileData.getTargetUrl()); // 安装apk
        }
	}
}
