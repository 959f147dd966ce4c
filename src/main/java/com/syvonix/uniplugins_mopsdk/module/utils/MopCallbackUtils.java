/*
 * Holds callback objects in a shared static map under random UUID string keys, so a callback can
 * travel as a string and be fetched later; entries stay until removeCallback drops them.
 */
package com.syvonix.uniplugins_mopsdk.module.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MopCallbackUtils {
    private static Map<String, Object> callbackMap=new HashMap<>();

    public static String addCallback(Object callback){
        String key= UUID.randomUUID().toString();
        callbackMap.put(key,callback);
        return key;
    }

    public static Object getCallback(String key){
        return callbackMap.get(key);
    }

    public static void removeCallback(String key){
        callbackMap.remove(key);
    }

}
