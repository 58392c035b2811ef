/*
 * Copies a list of named files out of an app's assets folder into a directory on disk and reports
 * success as a boolean. copyAssets checks the arguments, prepares the target directory and each
 * target path, then hands every file to copyAssetFile, stopping at the first copy that fails.
 * copyAssetFile streams one asset into its destination under an exclusive file lock and forces the
 * data to disk before the lock is released.
 */
package com.calromex.adsdk.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.List;

public class AssetCopier {

    public static final String TAG = "AssetsUtil";

    /**
     * 复制asset目录下的文件到指定路径
     *
     * @param context      上下文
     * @param assetsFolder assets下的目标文件夹
     * @param assetsZipArr asset下的文件名列表
     */
    public static boolean copyAssets(Context context, String assetsFolder, String destPath, List<String> assetsZipArr) {
        // An empty folder, destination or name list returns false before touching the disk. A null
        // context is only caught later by the Throwable handler.
        if (TextUtils.isEmpty(assetsFolder) || TextUtils.isEmpty(destPath) || assetsZipArr == null || assetsZipArr.size() <= 0) {
            return false;
        }
        File destFile = null;
        try {
            AssetManager assets = context.getAssets();
            File dir = new File(destPath);
            if (!dir.exists()) {
                // mkdir makes one level only. Deeper missing parents are created per file below by
                // mkdirs.
                dir.mkdir();
            }
            for (String zipName : assetsZipArr) {
                if (TextUtils.isEmpty(zipName)) {
                    continue;
                }
                // Only this name gets an extension added: "sw-binding" is written as
                // destPath/sw-binding.apk, while "a/b.zip" keeps its name and lands at
                // destPath/a/b.zip, read from assetsFolder/a/b.zip.
                if (zipName.equals("sw-binding")) {
                    destFile = new File(destPath, zipName + ".apk");
                } else {
                    destFile = new File(destPath, zipName);
                }
                if (!destFile.exists()) {  //文件从无到有
                    destFile.getParentFile().mkdirs();
                } else {   //文件从有到无
                    destFile.delete();
                }
                String sourceName = assetsFolder + File.separator + zipName;
                String destName = destFile.getAbsolutePath();
                boolean copyState = copyAssetFile(assets, sourceName, destName);
                // Files copied before the failing one are left in place.
                if (!copyState) {
                    return false;
                }
            }
        } catch (Throwable e) {
            try {
                File destDirFile = new File(destPath);
                if (destDirFile.exists()) {
                    destDirFile.delete();
                }
            } catch (Throwable e2) {
            }
            return false;
        }
        return true;
    }

    /**
     * 复制单个拷贝文件
     *
     * @param am         AssetManager
     * @param sourceName asset下需要复制的文件路径
     * @param destName   复制到的路径即完整文件名
     */
    private static boolean copyAssetFile(AssetManager am, String sourceName, String destName) {
        BufferedInputStream in = null;
        FileOutputStream fos = null;
        FileLock flock = null;
        try {
            fos = new FileOutputStream(destName);
            // FileChannel.lock blocks until the exclusive lock is free. Such locks guard against
            // other processes, not other threads of this JVM.
            flock = fos.getChannel().lock();
            in = new BufferedInputStream(am.open(sourceName));
            int len;
            byte[] buffer = new byte[8192];
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
            if (fos != null) {
                try {
                    fos.getFD().sync();
                    if (flock != null) {
                        flock.release();
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return false;
    }
}
