/*
 * Presents a Context whose assets, resources, theme and layout inflater come from a plugin file,
 * while everything else is delegated to the base context. getAssets builds an AssetManager pointed
 * at the plugin path, and getResources wraps it with the base display metrics and configuration.
 * getTheme and the inflater build on those, so the first getAssets call decides what the rest see;
 * each object is created lazily and then cached.
 */
package com.calromex.adsdk.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import java.io.File;

public class PluginContextWrapper extends ContextWrapper {
    private File pluginFile;
    private String prefix = "mod_";
    private AssetManager assets = null;
    private Resources resources = null;
    private Resources.Theme theme = null;
    private LayoutInflater inflater = null;
    private Context baseContext;
    private ClassLoader classLoader;

    public PluginContextWrapper(Context base, File pluginFile, ClassLoader classLoader) {
        super(base);
        this.baseContext = base;
        this.pluginFile = pluginFile;
        this.classLoader = classLoader;
    }

    @Override
    public AssetManager getAssets() {
        if (assets == null) {
            try {
                assets = AssetManager.class.newInstance();
                AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, pluginFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                assets = null;
            }
        }
        // If reflection fails, assets stays null, so each later call retries and meanwhile returns
        // the base context's assets.
        return assets != null ? assets : super.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {

        return classLoader;
    }

    @Override
    public String getPackageResourcePath() {
        return null != pluginFile ? pluginFile.getAbsolutePath() : super.getPackageResourcePath();
    }

    @Override
    public Resources getResources() {
        if (resources == null) {
            // Built once from whatever getAssets returns at that moment, so a fallback to base
            // assets is cached here for good.
            resources = new Resources(getAssets(), super.getResources().getDisplayMetrics(), super.getResources().getConfiguration());
        }
        return resources;
    }

    @Override
    public Object getSystemService(String name) {
        Object service = super.getSystemService(name);
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                // Cloned with this wrapper as its context, so inflated layouts resolve through the
                // plugin resources and the given class loader.
                inflater = ((LayoutInflater) service).cloneInContext(this);
            }
            return inflater;
        }
        return service;
    }

    @Override
    public Resources.Theme getTheme() {
        if (theme == null) {
            theme = getResources().newTheme();
            theme.setTo(super.getTheme());
        }
        return theme;
    }
}
