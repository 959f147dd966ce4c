/*
 * Helps plug-in tests. startApp launches AppActivity with a fixed test appid, and a JSCalls
 * instance is passed to a plug-in as its callback; it keeps every value it receives, in order, so
 * the test can read the latest one back as JSON.
 */
package io.dcloud;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** A JS function as the page hands it to a plug-in: it records what it receives. */
public class JSCalls implements UniJSCallback {
    /**
     * Both invoke and invokeAndKeepAlive append here, so the list does not tell a one-shot answer
     * from a kept-alive one.
     */
    public final List<Object> calls = new ArrayList<>();

    /** The program's start: AppActivity launched with an appid, its page instance created. */
    public static AppActivity startApp() {
        return Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("appid", "__UNI__TEST")).setup().get();
    }

    @Override
    public void invoke(Object data) {
        calls.add(data);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        calls.add(data);
    }

    /** The last answer, as the page reads it: JSON. */
    public JSONObject last() {
        // fastjson's toJSON turns a Map or bean answer into a JSONObject. With no calls this
        // throws IndexOutOfBoundsException, and an answer that converts to anything else throws
        // ClassCastException.
        return (JSONObject) JSON.toJSON(calls.get(calls.size() - 1));
    }

    public JSONArray lastArray() {
        // This is like last(), but for list or array answers, which toJSON turns into a JSONArray.
        return (JSONArray) JSON.toJSON(calls.get(calls.size() - 1));
    }
}
