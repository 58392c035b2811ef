/*
 * Provides a process-wide singleton whose init records the app id and checks the files-directory
 * path, either marking the game as running inside one of the two host packages or, outside them,
 * copying a bundled APK into private storage, loading it with a DexClassLoader and reflectively
 * starting its binding manager. The four start*Ad methods share one flow: they need a non-empty
 * appId from init, check that the host package is installed and enabled, then send an explicit
 * intent to the host's ad activity carrying the ad type, ids, environment flags and a binder
 * wrapping the caller's listener. init must run before any ad call, and no init after the first
 * loads the plugin again.
 */
package com.calromex.adsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.calromex.adsdk.aidl.InterstitialAdInterfaceImpl;
import com.calromex.adsdk.aidl.NativeAdInterfaceImpl;
import com.calromex.adsdk.aidl.RewardAdInterfaceImpl;
import com.calromex.adsdk.aidl.SplashAdInterfaceImpl;
import com.calromex.adsdk.aidl.listener.InterstitialListener;
import com.calromex.adsdk.aidl.listener.NativeAdListener;
import com.calromex.adsdk.aidl.listener.RewardListener;
import com.calromex.adsdk.aidl.listener.SplashListener;
import com.calromex.adsdk.plugin.AssetCopier;
import com.calromex.adsdk.plugin.PluginContextWrapper;
import com.calromex.adsdk.plugin.LibCopier;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton entry point for the ad SDK. It detects whether the game runs inside the companion
 * sandbox, loads the binding plugin when it does not, and launches ad screens in
 * com.calromex.virtual, passing each listener across processes as a binder.
 */
public class SwAdConfigure {
    /**
     * Keys for the intent extras that every ad launch fills in, whatever the ad type.
     */
    private static final String APP_ID = "appId";
    private static final String PACKAGE_NAME = "packageName";
    private static final String CHANNEL = "channel";
    private static final String AD_ID = "adId";
    private static final String AD_TYPE = "adType";

    /**
     * Intent has no binder setter, so the listener binder goes into a Bundle under AD_BINDER and
     * that Bundle into the intent under AD_BUNDLE.
     */
    private static final String AD_BUNDLE = "adBundle";
    private static final String AD_BINDER = "adBinder";

    private static final String SWADACTIONNAME = "android.intent.calromex.adcomponent";

    /**
     * A files path containing either name marks the host environment, but every ad launch and the
     * update prompt target SwPackageName only.
     */
    private static final String SwPackageName = "com.calromex.virtual";
    private static final String SwZhuShouName = "com.calromex.zhushou";

    private static final String ENVIRONMENT = "environment";
    private static final String ENVIRONMENT_IS_ZHUSHOU = "environment_is_zhushou";


    /**
     * An appId equal to this turns on isDebug, which replaces the install dialog with a short
     * toast when the host is missing.
     */
    private static final String TEST_APP_ID = "000000";

    /**
     * Set only by init and never cleared, so a later init with another id stays in debug mode.
     */
    private boolean isDebug;
    private static final String TAG = "SwAdConfigure";


    /**
     * Only changes the install-dialog wording; ad launches also pass it to the host as
     * ENVIRONMENT_IS_ZHUSHOU.
     */
    private boolean isZhushou;
    /**
     * Set at the end of every init, even when the appId was empty and no binding ran, so a later
     * init with a real id skips the plugin load.
     */
    private boolean hasInit;

    /**
     * Values sent under AD_TYPE to tell the host activity which ad to show.
     */
    public static final String REWARD = "reward";
    public static final String INTERSTITIAL = "interstitial";

    public static final String SPLASH = "splash";

    public static final String NATIVE = "native";


    /**
     * Null until init runs; each start*Ad returns early while it is empty.
     */
    private String appId;

    /**
     * Static and reset to false by each init before the path test decides it again.
     */
    public static boolean isVAEnvironment;

    /**
     * The holder class is loaded on the first getInstance call, so the JVM creates the single
     * instance lazily and only once, even across threads.
     */
    private static class InstanceHolder {
        private static final SwAdConfigure INSTANCE = new SwAdConfigure();
    }

    public static SwAdConfigure getInstance() {
        return SwAdConfigure.InstanceHolder.INSTANCE;
    }

    /**
     * Reads the file in 2048-byte chunks into an MD5 digest, e.g. a 5000-byte file as 2048, 2048
     * and 904 bytes, and returns 32 lowercase hex digits; a missing path, a directory or any
     * exception gives "".
     */
    private String getMD5Checksum(String filePath) {
        String result = "";
        try {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                FileInputStream fis = new FileInputStream(file);
                byte[] byteArray = new byte[2048];

                int byteCount;
                while ((byteCount = fis.read(byteArray)) > 0) {
                    digest.update(byteArray, 0, byteCount);
                }

                fis.close();
                byte[] md5Bytes = digest.digest();
                StringBuilder sb = new StringBuilder();

                for (byte md5Byte : md5Bytes) {
                    // %x on a byte prints its unsigned value, so byte -85 becomes "ab" and byte 5
                    // becomes "05".
                    sb.append(String.format("%02x", md5Byte));
                }

                result = sb.toString();
                return result;
            } else {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates, e.g. 273 dp at
     * density 2.75 gives 750.75, returned as 750.
     */
    private static int dpToPx(Context context, float dpValue) {
        Resources resources = context.getResources();
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                resources.getDisplayMetrics()
        );
    }

    /**
     * 应用是否安装并启用
     */
    private static boolean isAppInstalled(Context context, final String packageName) {
        // False for an empty name, for a package the manager cannot find, and for one that is
        // installed but disabled.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return applicationInfo.enabled;
    }

    /**
     * With isUpdate false the confirm button opens a download page; with it true it starts the
     * host's splash activity with an upgrade flag. The dialog cannot be cancelled by back or
     * outside touch, so only its two buttons close it.
     */
    private void showInstallDialog(Activity activity, boolean isUpdate) {
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme_dim);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_general_style_two_btn);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        if (isUpdate) {
            tvContent.setText("为保证当前游戏正常运行，请先升级最新版闪玩并重启游戏!");
        } else {
            // Outside the update case the text is replaced only in the zhushou environment;
            // otherwise the layout's own text stays.
            if (isZhushou) {
                tvContent.setText("为保证当前游戏正常运行，请先安装最新版助手并重启游戏!");
            }

        }

        dialog.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            dialog.dismiss();
            if (!isUpdate) {
                Uri uri = Uri.parse("https://www.download-site.example/");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {

                // Explicit component in the host package; a failed launch is only logged, and the
                // dialog is already dismissed.
                ComponentName target = new ComponentName(SwPackageName, "io.xmbz.virtualapp" + ".ui.splash.SplashActivity");
                Intent intent = new Intent();
                intent.setComponent(target);
                intent.putExtra("is_jump_sw_upgrade", true);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }

            }
        });

        // The width is set on the window attributes after setContentView and before show, fixing
        // the dialog at 273 dp.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = dpToPx(activity, 273);
        window.setAttributes(windowParams);

        dialog.show();
    }

    /**
     * 开始鉴权及绑定
     */
    private void startAuthAndBinding(Context context) {
        try {

            // An empty digest from a missing copy never equals the asset's 32-digit digest, so a
            // first run always copies; later runs copy only when the bundled asset changed.
            String destinationPath = context.getFilesDir().getAbsolutePath() + File.separator + "sw-binding.apk";
            String newFileMD5 = getMD5Checksum(destinationPath);

            // If the asset cannot be opened, open throws and the catch below skips the whole
            // plugin load.
            String assetFileMD5 = getMD5Checksum(context.getAssets().open("a/" + "sw-binding"));

            if (!newFileMD5.equals(assetFileMD5)) {
                List<String> toCopy = new ArrayList<>();
                toCopy.add("sw-binding");
                AssetCopier.copyAssets(context, "a", context.getFilesDir().getAbsolutePath(), toCopy);
            }


            // loadPlugin returns null on failure, so the next line then throws, and the catch
            // below handles it.
            Context pluginContext = loadPlugin(context, destinationPath);

            // Classes are resolved through the plugin context's class loader, which can see the
            // classes inside the copied APK.
            ClassLoader pluginClassLoader = pluginContext.getClassLoader();


            // Reflection reaches the plugin's singleton and calls init(int, int, Context, String)
            // with the plugin context and appId; a missing class, changed signature or exception
            // thrown inside init all land in the catch and leave the SDK running without binding.
            Class<?> managerClass = pluginClassLoader.loadClass("com.example.swbindingsdk.SwAuthBindingManager");
            Method getInstance = managerClass.getMethod("getInstance");
            Object bindingManager = getInstance.invoke(null);
            Method init = managerClass.getMethod("init", int.class, int.class, Context.class, String.class);
            init.setAccessible(true);

            init.invoke(bindingManager, 1, -199999, pluginContext, appId);


        } catch (Exception e) {

            Log.e(TAG, "start class error:" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Host detection is a plain substring test on the files directory path, run fresh on every
     * call; the plugin load then runs only for a non-empty appId, outside the host, and before
     * hasInit is set.
     */
    public void init(Context context, String appId) {
        this.appId = appId;
        if (!TextUtils.isEmpty(appId) && TEST_APP_ID.equals(appId)) {
            // 测试ID，视为测试环境
            isDebug = true;
        }
        // 判断程序是否为VA环境
        isVAEnvironment = false;
        isZhushou = false;
        String path = context.getFilesDir().getAbsolutePath();

        Log.i(TAG, "app path:" + path);

        // 根据沙盒路径判断，是否为闪玩或助手环境
        if (!TextUtils.isEmpty(path) && (path.contains(SwPackageName) || path.contains(SwZhuShouName))) {
            isVAEnvironment = true;
            if (path.contains(SwZhuShouName)) {
                isZhushou = true;
            }

        }
        if (!TextUtils.isEmpty(appId) && (!isVAEnvironment)) {
            // 不在va中，开始鉴权绑定
            if (!hasInit) {
                startAuthAndBinding(context);
            } else {
                Log.e(TAG, "has init!!!");
            }
        }
        hasInit = true;
    }


    /**
     * Shared launch flow: appId check, host install check, explicit intent with extras and
     * listener binder, then startActivity. An ActivityNotFoundException means the host is
     * installed but lacks the ad activity, so the update dialog is shown; other exceptions are
     * only logged.
     */
    public void startInterstitialAd(Activity currActivity, String adId, InterstitialListener listener) {
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "appId is null.");
            return;
        }

        // Without the host there is nothing to launch, so release builds prompt an install and
        // debug ids show a toast; both return without calling the listener.
        if (!isDebug && (!isAppInstalled(currActivity, SwPackageName))) {
            showInstallDialog(currActivity, false);
            return;
        } else if (isDebug && (!isAppInstalled(currActivity, SwPackageName))) {
            Toast.makeText(currActivity, "请先安装测试工具", Toast.LENGTH_SHORT).show();
            return;
        }

        ComponentName target = new ComponentName(SwPackageName, "io.xmbz.virtualapp.adaction.SdkAdActivity");
        Intent intent = new Intent();
        intent.setComponent(target);

        intent.putExtra(AD_TYPE, INTERSTITIAL);
        intent.putExtra(APP_ID, appId);

        intent.putExtra(AD_ID, adId);

        // Environment flags from init, so the host knows whether the game itself runs inside it.
        intent.putExtra(ENVIRONMENT, isVAEnvironment);
        intent.putExtra(ENVIRONMENT_IS_ZHUSHOU, isZhushou);

        // The caller's own package name, sent alongside appId.
        intent.putExtra(PACKAGE_NAME, currActivity.getPackageName());

        //通过bundle和binder 向adactivity 发送监听
        Bundle bundle = new Bundle();
        // The binder wraps the listener so the host process can call back into this process with
        // ad events.
        InterstitialAdInterfaceImpl adInterface = new InterstitialAdInterfaceImpl(listener);
        bundle.putBinder(AD_BINDER, adInterface);
        intent.putExtra(AD_BUNDLE, bundle);

        try {
            currActivity.startActivity(intent);
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                showInstallDialog(currActivity, true);
            } else {
                Log.e(TAG, "startSplashAd: " + e.getMessage());
            }
        }

    }

    /**
     * Same flow as startInterstitialAd, differing only in the NATIVE type and the native listener
     * wrapper.
     */
    public void startNativeAd(Activity currActivity, String adId, NativeAdListener listener) {
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "appId is null.");
            return;
        }

        if (!isDebug && (!isAppInstalled(currActivity, SwPackageName))) {
            showInstallDialog(currActivity, false);
            return;
        } else if (isDebug && (!isAppInstalled(currActivity, SwPackageName))) {
            Toast.makeText(currActivity, "请先安装测试工具", Toast.LENGTH_SHORT).show();
            return;
        }

        ComponentName target = new ComponentName(SwPackageName, "io.xmbz.virtualapp.adaction.SdkAdActivity");
        Intent intent = new Intent();
        intent.setComponent(target);

        intent.putExtra(AD_TYPE, NATIVE);
        intent.putExtra(APP_ID, appId);

        intent.putExtra(AD_ID, adId);

        intent.putExtra(ENVIRONMENT, isVAEnvironment);
        intent.putExtra(ENVIRONMENT_IS_ZHUSHOU, isZhushou);

        intent.putExtra(PACKAGE_NAME, currActivity.getPackageName());

        //通过bundle和binder 向adactivity 发送监听
        Bundle bundle = new Bundle();
        NativeAdInterfaceImpl adInterface = new NativeAdInterfaceImpl(listener);
        bundle.putBinder(AD_BINDER, adInterface);
        intent.putExtra(AD_BUNDLE, bundle);

        try {
            currActivity.startActivity(intent);
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                showInstallDialog(currActivity, true);
            } else {
                Log.e(TAG, "startSplashAd: " + e.getMessage());
            }
        }

    }

    /**
     * 请求奖励视频
     *
     * @param currActivity
     * @param adId
     * @param listener
     */
    public void startRewordAd(Activity currActivity, String adId, RewardListener listener) {
        // Same flow again with the REWARD type and the reward listener wrapper; the extras are the
        // same set, only put in another order.
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "appId is null.");
            return;
        }

        if (!isDebug && (!isAppInstalled(currActivity, SwPackageName))) {
            showInstallDialog(currActivity, false);
            return;
        } else if (isDebug && (!isAppInstalled(currActivity, SwPackageName))) {
            Toast.makeText(currActivity, "请先安装测试工具", Toast.LENGTH_SHORT).show();
            return;
        }


        ComponentName target = new ComponentName(SwPackageName, "io.xmbz.virtualapp.adaction.SdkAdActivity");
        Intent intent = new Intent();
        intent.setComponent(target);

        intent.putExtra(AD_TYPE, REWARD);
        intent.putExtra(APP_ID, appId);

        intent.putExtra(AD_ID, adId);
        intent.putExtra(PACKAGE_NAME, currActivity.getPackageName());

        intent.putExtra(ENVIRONMENT, isVAEnvironment);
        intent.putExtra(ENVIRONMENT_IS_ZHUSHOU, isZhushou);

        //通过bundle和binder 向adactivity 发送监听
        Bundle bundle = new Bundle();
        RewardAdInterfaceImpl adInterface = new RewardAdInterfaceImpl(listener);
        bundle.putBinder(AD_BINDER, adInterface);
        intent.putExtra(AD_BUNDLE, bundle);

        try {
            currActivity.startActivity(intent);
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                showInstallDialog(currActivity, true);
            } else {
                Log.e(TAG, "startSplashAd: " + e.getMessage());
            }
        }
    }

    /**
     * 请求开屏
     *
     * @param currActivity
     * @param adId
     * @param listener
     */
    public void startSplashAd(Activity currActivity, String adId, SplashListener listener) {
        // Same flow with the SPLASH type and the splash listener wrapper.
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "appId is null.");
            return;
        }

        if (!isDebug && (!isAppInstalled(currActivity, SwPackageName))) {
            showInstallDialog(currActivity, false);
            return;
        } else if (isDebug && (!isAppInstalled(currActivity, SwPackageName))) {
            Toast.makeText(currActivity, "请先安装测试工具", Toast.LENGTH_SHORT).show();
            return;
        }

        ComponentName target = new ComponentName(SwPackageName, "io.xmbz.virtualapp.adaction.SdkAdActivity");
        Intent intent = new Intent();
        intent.setComponent(target);


        intent.putExtra(AD_TYPE, SPLASH);
        intent.putExtra(APP_ID, appId);

        intent.putExtra(AD_ID, adId);

        intent.putExtra(ENVIRONMENT, isVAEnvironment);
        intent.putExtra(ENVIRONMENT_IS_ZHUSHOU, isZhushou);

        intent.putExtra(PACKAGE_NAME, currActivity.getPackageName());
        //通过bundle和binder 向adactivity 发送监听
        Bundle bundle = new Bundle();
        SplashAdInterfaceImpl adInterface = new SplashAdInterfaceImpl(listener);
        bundle.putBinder(AD_BINDER, adInterface);
        intent.putExtra(AD_BUNDLE, bundle);


        try {
            currActivity.startActivity(intent);
        } catch (Exception e) {

            if (e instanceof ActivityNotFoundException) {
                showInstallDialog(currActivity, true);
            } else {
                Log.e(TAG, "startSplashAd: " + e.getMessage());
            }
        }

    }

    /**
     * Returns a context wrapping the application context and a DexClassLoader over the copied APK,
     * or null if any step throws.
     */
    private Context loadPlugin(Context context, String apkPath) {
        Context pluginContext = null;

        try {
            File dexFile = new File(apkPath);
            // && binds tighter than ||, so this is API 34 and up, or API 33 preview 1; Android 14
            // refuses to load writable dex files dynamically.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.PREVIEW_SDK_INT == 1) {
                dexFile.setReadOnly();
            }

            // getDir creates private app_dex and app_lib directories if needed and returns them.
            File dexDir = context.getDir("dex", Context.MODE_PRIVATE);
            File libDir = context.getDir("lib", Context.MODE_PRIVATE);

            // Native libraries are extracted from the APK into libDir so the class loader's
            // library search path can find them.
            LibCopier.extractLibs(dexFile, libDir);

            String dexPath = dexFile.getAbsolutePath();
            String optimizedDirectory = dexDir.getAbsolutePath();
            String librarySearchPath = libDir.getAbsolutePath();
            // The parent is the SDK's own class loader, so shared types such as Context resolve to
            // the same classes on both sides.
            DexClassLoader classLoader = new DexClassLoader(dexPath, optimizedDirectory, librarySearchPath, context.getClass().getClassLoader());
            pluginContext = new PluginContextWrapper(context.getApplicationContext(), dexFile, classLoader);

        } catch (Exception e) {
            Log.e(TAG, "loadPlugin error:" + e.getMessage());
            e.printStackTrace();
        }

        return pluginContext;
    }

    /**
     * Same digest as the path version, but over an already opened stream; a null stream or an
     * exception gives "", and a full read closes the stream through its buffered wrapper.
     */
    private String getMD5Checksum(InputStream stream) {
        String result = "";

        try {
            if (stream != null) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                BufferedInputStream fis = new BufferedInputStream(stream);
                byte[] byteArray = new byte[2048];

                int byteCount;
                while ((byteCount = fis.read(byteArray)) > 0) {
                    digest.update(byteArray, 0, byteCount);
                }

                fis.close();
                byte[] md5Bytes = digest.digest();
                StringBuilder sb = new StringBuilder();

                for (byte md5Byte : md5Bytes) {
                    sb.append(String.format("%02x", md5Byte));
                }

                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
