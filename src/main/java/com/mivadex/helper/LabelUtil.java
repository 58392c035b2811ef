package com.mivadex.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The game's labels (switches): each is a meta-data of the app's manifest, true or false.
 */
public class LabelUtil {
    private static LabelUtil mLabelUtil;

    public static LabelUtil getInstance() {
        if (mLabelUtil == null) {
            mLabelUtil = new LabelUtil();
        }
        return mLabelUtil;
    }

    /**
     * Returns the label's value, or false when the manifest does not set it.
     */
    public boolean labelValue(Context context, String label) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(label);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
