/*
 * File helpers for raw byte storage: saveBytes and readBytes write and read a whole file by
 * directory and name. getCacheDir returns the app's internal cache directory via CoreApp, and
 * getTempDir returns a folder on external storage. saveBytes and readBytes report failure through
 * false or null rather than exceptions, so callers must check the result.
 */
package com.torrovia.biuvideo.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.torrovia.biuvideo.app.CoreApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    public static File getTempDir() {
        // The result of mkdirs is not checked, so the returned directory may not exist when
        // storage is unavailable.
        File file = new File(Environment.getExternalStorageDirectory(), "BiuVideo/temp/");
        file.mkdirs();
        return file;
    }
    /**
     * 保存文件
     */
    public static boolean saveBytes(byte[] bytes, File targetDir, String filename) {
        boolean flag = false;
        // Rejects null bytes, a null directory or an empty name before touching the disk; missing
        // parent folders are then created.
        if (bytes == null || targetDir == null || TextUtils.isEmpty(filename)) {
            Logger.error(TAG, "dana-------saveBytes failed: wrong params");
            return flag;
        }

        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        File f = new File(targetDir, filename);
        BufferedOutputStream bos = null;
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            // The stream truncates an existing file, so the new bytes replace its whole content
            // rather than being appended.
            bos = new BufferedOutputStream(new FileOutputStream(f));
            bos.write(bytes);
            flag = true;
            Logger.debug(TAG, "dana----保存文件 " + f.getAbsolutePath() + "   " + f.exists());
        } catch (IOException e) {
            Logger.error(TAG, "saveBytes failed: " + e.getMessage());
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // False on bad parameters or on any IOException while creating or writing the file.
        return flag;
    }

    /**
     * 读取指定目录的制定名的
     */
    public static byte[] readBytes(File targetDir, String filename) {
        byte[] bytes = null;
        if (targetDir != null) {
            File f = new File(targetDir, filename);
            Logger.debug(TAG, "dana----读取文件 " + f.getAbsolutePath() + "  " + f.exists());
            if (f.exists()) {
                // The buffer is sized from the file length cast to int, e.g. a 32-byte file gives
                // a 32-byte array.
                byte[] buffer = new byte[(int) f.length()];
                BufferedInputStream bis = null;
                try {
                    bis = new BufferedInputStream(new FileInputStream(f));
                    bis.read(buffer);
                    bytes = buffer;
                } catch (IOException e) {
                    Logger.error(TAG, "readBytes failed: " + e.getMessage());
                } finally {
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
        // Null when the directory is null, the file is missing or reading fails.
        return bytes;
    }


    /**
     * 获取缓存目录
     */
    public static File getCacheDir() {
        Context context = CoreApp.getInstance().getApplicationContext();
        return context != null ? context.getCacheDir() : null;
    }
}
