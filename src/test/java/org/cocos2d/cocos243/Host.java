package org.cocos2d.cocos243;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.function.Consumer;

import io.xmbz.virtualapp.adaction.SdkAdActivity;

/**
 * The host's part in the tests and the example: the system installing the companion app's
 * stand-in and routing the intents started for it, and the game's scripts' callbacks.
 */
public final class Host {
    public static final String COMPANION = "com.calromex.virtual";

    /**
     * Installs the companion, with its ad screen, or without it as an old version.
     */
    public static void installCompanion(boolean withAdScreen) {
        PackageInfo info = new PackageInfo();
        info.packageName = COMPANION;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = COMPANION;
        if (withAdScreen) {
            ActivityInfo adScreen = new ActivityInfo();
            adScreen.packageName = COMPANION;
            adScreen.name = SdkAdActivity.class.getName();
            info.activities = new ActivityInfo[]{adScreen};
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static void uninstallCompanion() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(COMPANION);
    }

    /**
     * Opens the companion's ad screen with the next intent that the app started, or returns null
     * when it started none.
     */
    public static ActivityController<SdkAdActivity> openCompanion() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(SdkAdActivity.class, intent).setup();
    }

    /**
     * A callback or listener of the given type that hands each call, as "method(args)", to sink.
     */
    public static <T> T callback(Class<T> type, Consumer<String> sink) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            sink.accept(method.getName() + (args == null ? "()" : Arrays.toString(args).replace('[', '(').replace(']', ')')));
            return null;
        }));
    }

    /**
     * Sets a private field of a singleton, for tests that need its state from before an earlier
     * test changed it.
     */
    public static void setField(Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
