/*
 * Builds paths under external storage for the app's working folders and creates those folders when
 * asked. It also removes files recursively and generates file names from a timestamp. The folder
 * getters go through checkDir, so each returned folder exists afterwards, with the app folder
 * below getDocumentPath. createFileName is synchronized around a shared counter so names made
 * within the same millisecond still differ.
 */
package com.xh.teacher.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 暂存文件操作工具类
 *
 *
 */
public class FileUtil {

    /**
     * App folder name, placed directly under the external storage root.
     */
    public static final String FILE_PATH  	= ".ryb_homeschool_tea";

    /**
     * 创建文件目录
     *
     * @param dir
     */
    public static void checkDir(final String dir) {
        // dir is relative to getDocumentPath; mkdirs also creates any missing parent folders.
        File dirFile = new File(getDocumentPath() + "/" + dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
    }

    /**
     * 创建文件
     *
     * @param fileName
     */
    public static void checkFile(final String fileName) {
        File fileFile = new File(fileName);
        try {
            // If the parent folder is missing, createNewFile throws IOException, which is printed,
            // and no file is made.
            if (!fileFile.exists()) {
                fileFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定路径下所有文件
     *
     * @param file
     */
    public static void deleteFile(File file) {
        // Files are deleted, but folders are only recursed into and kept, so a folder tree is left
        // empty rather than removed. A path that does not exist is ignored.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
        }
    }

    /**
     * 删除文件
     *
     * @param fileName
     */
    public static void deleteFile(String fileName) {
    	deleteFile(new File(fileName));
    }

    /**
     * 检测sd卡是否存在
     *
     * @return
     */
    public static boolean isSdCardExist() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED);
        return sdCardExist;
    }

    /**
     * 获取根路径
     *
     * @return
     */
    public static String getDocumentPath() {
        // Both branches yield the external storage directory, so the mount state does not change
        // the result.
        File sd = Environment.getExternalStorageDirectory();
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sd = Environment.getExternalStorageDirectory();
        }
        return sd.toString();
    }

    /**
     * 获取app在存储卡上的根目录(创建)
     *
     * @return
     */
    public static String getLocalFileRootPath() {
        // Each getter calls checkDir before building the same path, e.g. getLocalFileCrashPath
        // returns the external root plus "/.ryb_homeschool_tea/files/crash".
        FileUtil.checkDir(FILE_PATH + "/files");
        return getDocumentPath() + "/" + FILE_PATH + "/files";
    }

    /**
     * 获取app在日志的存储目录(创建)
     *
     * @return
     */
    public static String getLocalFileCrashPath() {
        FileUtil.checkDir(FILE_PATH + "/files/crash");
        return getDocumentPath() + "/" + FILE_PATH + "/files/crash";
    }

    /**
     * 获取app在临时的存储目录(创建)
     *
     * @return
     */
    public static String getLocalFileTempPath() {
        FileUtil.checkDir(FILE_PATH + "/files/temp");
        return getDocumentPath() + "/" + FILE_PATH + "/files/temp";
    }

    /**
     * 获取app在缓存的存储目录(创建)
     *
     * @return
     */
    public static String getLocalFileCachePath() {
        FileUtil.checkDir(FILE_PATH + "/files/cache");
        return getDocumentPath() + "/" + FILE_PATH + "/files/cache";
    }

    /**
     * 获取app在语音的存储目录(创建)
     *
     * @return
     */
    public static String getLocalFileVoicePath() {
        FileUtil.checkDir(FILE_PATH + "/files/voice");
        return getDocumentPath() + "/" + FILE_PATH + "/files/voice";
    }

    /**
     * 获取照相机图片的存储目录
     *
     * @return
     */
    public static String getCameraPath() {
        // Unlike the app folders, this camera path is not created.
        return getDocumentPath() + "/DCIM/Camera";
    }

    /**
     * 是否存在指定路径
     */
    public static boolean isDirExist(String dir) {
        return new File(getDocumentPath() + "/" + dir).exists();
    }


    /**
     * Sequence counter shared by every createFileName call, guarded by that method's synchronized
     * lock.
     */
    private static int cnt = 0;

    /**
     * 创建序号文件名
     * @return
     */
    public static synchronized String createFileName() {
        Date dt = new Date(System.currentTimeMillis());
        // A new formatter is made on each call; the pattern gives the local time down to
        // milliseconds.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String fileName = fmt.format(dt);
        // The counter cycles 1 to 99 and then 0. Padding "0000" + cnt and keeping the last two
        // characters gives "07" for 7 and "42" for 42, so names repeat only if more than 100 are
        // made within one millisecond.
        cnt = (cnt + 1) % 100;
        StringBuffer sBuf = new StringBuffer("0000").append(cnt);
        sBuf.delete(0, sBuf.length() - 2);
        fileName += "_" + sBuf.toString();
        return fileName;
    }
}
