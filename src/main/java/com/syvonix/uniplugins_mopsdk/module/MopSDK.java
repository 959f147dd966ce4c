/*
 * Switches on privacy-consent flags for optional map, location and live-streaming plugins, finding
 * their classes by name at run time so this module needs no compile-time link to them. Each
 * register method loads a class, scans its public methods for fixed names and invokes each match
 * with the module's context. If a plugin class is not on the classpath, Class.forName throws and
 * the call ends quietly; for the live SDK the exception is printed.
 */
package com.syvonix.uniplugins_mopsdk.module;

import com.syvonix.uniplugins_mopsdk.MopSdkModule;
import com.syvonix.uniplugins_mopsdk.module.base.MopBase;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * SDK API
 */
public class MopSDK extends MopBase {

    public MopSDK(MopSdkModule mopSdkModule) {
        super(mopSdkModule);
    }

    /**
     * 注册百度 SDK
     */
    public void registerBDMapSDK(String key) {
        try {
            Class<?> aClass = Class.forName("com.syvonix.mop.plugins.maps.map.MapSDKInitializer");
            Method[] methods = aClass.getMethods();
            // The catch sits outside the loop, so one failing invoke stops the scan. Because
            // getMethods returns methods in no fixed order, which setter ran before a failure is
            // not fixed.
            for (Method method : methods) {
                if ("setBaiduMapAgreePrivacy".equals(method.getName())) {
                    // A null receiver works only for static methods; anything else throws here and
                    // ends the loop.
                    method.invoke(null, getContext(), true);
                } else if ("setBaiduLocationAgreePrivacy".equals(method.getName())) {
                    method.invoke(null, getContext(), true);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 注册高德地图 SDK
     */
    @UniJSMethod(uiThread = false)
    public void registerGDMapSDK(String key) {
        try {
            Class<?> aClass = Class.forName("com.syvonix.mop.plugins.maps.map.MapSDKInitializer");
            Method[] methods = aClass.getMethods();
            for (Method method : methods) {
                if ("setAMapPrivacy".equals(method.getName())) {
                    // The AMap setters receive the context plus three boolean flags, all true. An
                    // overload with a different argument count would throw
                    // IllegalArgumentException.
                    method.invoke(null, getContext(), true, true, true);
                } else if ("setAMapLocationPrivacy".equals(method.getName())) {
                    method.invoke(null, getContext(), true, true, true);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 注册腾讯 SDK
     *
     * @param key ignore
     */
    @UniJSMethod(uiThread = false)
    public void registerTXMapSDK(String key) {
        try {
            Class<?> aClass = Class.forName("com.syvonix.mop.plugins.maps.map.MapSDKInitializer");
            Method[] methods = aClass.getMethods();
            for (Method method : methods) {
                if ("setTencentMapAgreePrivacy".equals(method.getName())) {
                    method.invoke(null, getContext(), true);
                } else if ("setTencentLocationAgreePrivacy".equals(method.getName())) {
                    method.invoke(null, getContext(), true);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 注册直播 SDK
     */
    @UniJSMethod(uiThread = false)
    public void registerLiveSDK() {
        try {
            Class<?> aClass = Class.forName("com.syvonix.mop.plugins.apis.live.AnyRtcLiverSDK");
            // INSTANCE is read as a static field with a null receiver, and install is then called
            // on that object with no arguments.
            Field instance = aClass.getDeclaredField("INSTANCE");
            Object o = instance.get(null);
            Method[] methods = o.getClass().getMethods();
            for (Method method : methods) {
                if ("install".equals(method.getName())) {
                    method.invoke(o);
                }
            }
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }
}
