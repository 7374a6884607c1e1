/*
 * Measures, formats and clears the app's cache storage, and asks the system for the app's cache,
 * data and code sizes. The static methods walk the internal and external cache directories
 * directly, summing or deleting files recursively, and return at once. The instance methods
 * instead deliver sizes later through the CacheSizeListener held by the singleton, so a listener
 * must be set first, as in getInstance().setListener(l).querySizes(context). querySizes takes the
 * storage-stats path on API 26 and above and the reflective package-size path below that.
 */
package com.raltalia.chat.util;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.UUID;

public class CacheManager {
    private static CacheManager instance;
    /**
     * Shared by every caller of the singleton. A later setListener replaces the earlier listener,
     * and while it is null, results are dropped.
     */
    public CacheSizeListener listener;

    private CacheManager() {

    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public interface CacheSizeListener {
        void onResult(long cacheSize, long dataSize, long codeSize);
    }



    /**
     * Sums the lengths of all regular files below file, descending into subdirectories. A null,
     * missing or unreadable directory, or a plain file, counts as 0, because listFiles returns no
     * array for them.
     */
    public static long getFolderSize(File file) {


        long size = 0;

        if (file != null) {
            File[] fileList = file.listFiles();

            if (fileList != null) {

                if (fileList.length > 0) {
                    for (int i = 0; i < fileList.length; i++) {
                        if (fileList[i].isDirectory()) {

                            size = size + getFolderSize(fileList[i]);
                        } else {

                            size = size + fileList[i].length();
                        }
                    }
                }
            }
        }

        return size;
    }


    /**
     * Deletes each cache directory itself after its contents, and stops inside a tree at the first
     * entry that fails to delete.
     */
    public static void clearCache(Context context) {

        deleteFile(new File(PathUtils.getInternalAppCachePath()));
        deleteFile(new File(PathUtils.getExternalAppCachePath()));
    }


    /**
     * Example: 3,000 bytes internal plus 2,000,000 external sum to 2,003,000, which is shown as
     * "1.91MB".
     */
    public static String getCacheSize(Context context) {



        long s = getFolderSize(new File(PathUtils.getInternalAppCachePath())) +
                getFolderSize(new File(PathUtils.getExternalAppCachePath()));
        Log.i("appchat",PathUtils.getExternalAppCachePath()+"大小");
        return formatSize(s);
    }

    public void querySizes(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            queryStorageStats(context);
        } else {
            querySizesLegacy(context);
        }
    }


    /**
     * Picks the largest unit the size reaches, using whole-number division. GB and MB keep up to
     * two decimals and drop trailing zeros, while KB is truncated. Example: 1,572,864 gives
     * "1.5MB", 5,000 gives "4KB" and 1,023 gives "1023B".
     */
    public static String formatSize(long size) {
        String showSize = null;
        if (size / (1024 * 1024 * 1024) > 0) {
            float tmpSize = (float) size / (1024 * 1024 * 1024);
            DecimalFormat df = new DecimalFormat("#.##");
            showSize = df.format(tmpSize) + "GB";
        } else if (size / (1024 * 1024) > 0) {
            float tmpSize = (float) size / (1024 * 1024);
            DecimalFormat df = new DecimalFormat("#.##");
            showSize = df.format(tmpSize) + "MB";
        } else if (size / 1024 > 0) {
            showSize = (size / (1024)) + "KB";
        } else {
            showSize = size + "B";
        }
        return showSize;
    }

    /**
     * The result arrives in the observer callback, not on return. If the lookup or the invocation
     * throws, the stack trace is printed and the listener is never called.
     */
    public void querySizesLegacy(Context context) {
        try {
            // getPackageSizeInfo is hidden, so it is reached through reflection
            Method method = PackageManager.class.getMethod("getPackageSizeInfo",
                    String.class, IPackageStatsObserver.class);
            method.invoke(context.getPackageManager(), context.getPackageName(), new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                    if (listener != null) {
                        listener.onResult(pStats.cacheSize, pStats.dataSize, pStats.codeSize);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chosen only for float or double arguments, because a long or int resolves to
     * formatSize(long). Example: 2,147,483,648 bytes gives "2.00GB".
     */
    public static String formatSize(double sizeByte) {
        double megabytes = sizeByte / 1024 / 1024;
        double gigabytes = megabytes / 1024;
        // Anything under 1 GB is shown in MB, so 512 bytes becomes "0.00MB". Double.toString keeps
        // the decimal text, so half-up rounding applies to the printed digits.
        if (gigabytes < 1) {
            BigDecimal bg = new BigDecimal(Double.toString(megabytes)).setScale(2, BigDecimal.ROUND_HALF_UP);

            return bg.toPlainString()+ "MB";
        }
        double terabytes = gigabytes / 1024;
        if (terabytes < 1) {
            BigDecimal bg = new BigDecimal(Double.toString(gigabytes)).setScale(2, BigDecimal.ROUND_HALF_UP);
            return bg.toPlainString() + "GB";
        }
        BigDecimal bg = BigDecimal.valueOf(terabytes).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bg.toPlainString() + "TB";
    }


    /**
     * Returns true only if dir and everything below it were removed. The first failed child stops
     * the walk and leaves the remaining entries in place.
     */
    private static boolean deleteFile(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteFile(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null ) {
            return  dir.delete();
        } else {
            return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void queryStorageStats(Context context) {
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
        // onResult may fire once for each volume whose stats can be read, so a listener can
        // receive several results in a row.
        for (StorageVolume sv : storageVolumes) {
            String uuid = sv.getUuid();
            UUID appHandle = null;
            // A volume without a UUID is the primary storage, which is addressed by UUID_DEFAULT.
            if (uuid == null) {
                appHandle = StorageManager.UUID_DEFAULT;
            } else {
                try {
                    appHandle = UUID.fromString(uuid);
                } catch (IllegalArgumentException e) {
                    // A removable card's short volume id is no UUID; that volume is skipped.
                    continue;
                }
            }
            int uid = getAppUid(context, context.getPackageName());
            StorageStats stats = null;
            try {
                stats = storageStatsManager.queryStatsForUid(appHandle, uid);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An IOException leaves stats null, and that volume then produces no callback.
            if (listener != null && stats != null) {
                listener.onResult(stats.getCacheBytes(), stats.getDataBytes(), stats.getAppBytes());
            }
        }
    }



    /**
     * Returns the app's Linux uid from its ApplicationInfo, or -1 when no package with that name
     * is installed.
     */
    public int getAppUid(Context context, String packageName) {
        int uid = -1;

        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            uid = applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return uid;
    }

    /**
     * Returns this so the call can be chained into querySizes.
     */
    public CacheManager setListener(CacheSizeListener listener) {
        this.listener = listener;
        return this;
    }
}
