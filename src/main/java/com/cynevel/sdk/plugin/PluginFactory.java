/*
 * Creates the plugin for a type by reflection, from the class name stored under that type's number
 * in the settings' plugins section.
 */
package com.cynevel.sdk.plugin;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;

/**
 * Gives the plugin configured for a type in the settings' "plugins" section (101 channel,
 * 102 company): the class's static getInstance() where it has one, else a new instance.
 */
public class PluginFactory {

    private static final PluginFactory instance = new PluginFactory();

    public static PluginFactory getInstance() {
        return instance;
    }

    /** Null when the type has no plugin configured or its class cannot be made. */
    public Object initPlugin(int type) {
        KJSONObject plugins = SGProxy.getInstance().getSdkConfigJSON().getJSONObject("plugins");
        // Keys are the type as text, so type 101 reads plugins["101"].
        String className = plugins == null ? null : plugins.getString(String.valueOf(type), null);
        if (className == null || className.length() == 0) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            try {
                // invoke with a null target calls the public getInstance as a static method; any
                // failure here other than the method being absent ends in the catch below and
                // yields null.
                return clazz.getMethod("getInstance").invoke(null);
            } catch (NoSuchMethodException e) {
                return clazz.newInstance();
            }
        } catch (Exception e) {
            SGDebug.e("plugin " + type + " (" + className + ") not made: " + e);
            return null;
        }
    }
}
