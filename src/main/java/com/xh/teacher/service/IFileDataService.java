package com.xh.teacher.service;

import android.graphics.Bitmap;

import com.xh.common.service.IBaseService;

/**
 * 文件服务接口
 * 
 * @ClassName: IFileDataService
 */
public interface IFileDataService extends IBaseService {

    /**
     * 保存图片文件
     * 
     * @param bitmap
     * @param fileName
     */
    public void savePicture(Bitmap bitmap, String fileName);

    /**
     * 保存下载图片文件
     * 
     * @param imageUrl
     * @param fileName
     */
    void savePictureDownLoad(String imageUrl, String fileName);

    /**
     * 下载APK
     * 
     * @param updateUrl
     */
    void downLoadApk(String updateUrl);
}
