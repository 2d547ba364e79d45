/*
 * Base for the app's network tasks. Each constructor call fills a shared set of app and device
 * headers and gives them to the request builder. parse reads a response envelope and, only when
 * its code is 0 and it has data, turns that data into the class a subclass names in
 * getResponseClass. Subclasses override prepare to set method, URL and body.
 */
package com.belviza.tvmall.engine;

import android.content.Context;
import android.os.Build;

import com.android.volley.NetworkResponse;
import com.belviza.log.Logger;
import com.belviza.request.BaseRequest;
import com.belviza.util.AppUtils;
import com.belviza.util.NetworkUtils;
import com.belviza.tvmall.entity.ResponseJson;
import com.belviza.tvmall.util.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Base Request
 */
public abstract class BaseEngineTask<T> extends BaseRequest<T> {

    /**
     * Static and shared: every constructor call rewrites these entries in place, so all tasks
     * carry the most recently written values.
     */
    protected static Map<String, String> headers = new HashMap<String, String>();

    static {
        // Seeds each key with an empty string; productId is never overwritten in this class, so it
        // stays empty.
        headers.put("productId", "");
        headers.put("versionCode", "");
        headers.put("versionName", "");
        headers.put("platform", "");
        headers.put("market", "");
        headers.put("hwMac", "");
        headers.put("ethMac", "");
        headers.put("hwDevice", ""); //hwDevice android.os.Build.DEVICE
        headers.put("hwBrand", ""); //hwBrand android.os.Build.BRAND
        headers.put("hwModel", ""); //hwModel android.os.Build.MODEL
        headers.put("hwHardware", ""); //hwHardware android.os.Build.HARDWARE
        headers.put("hwId", ""); //hwId android.os.Build.ID
        headers.put("hwSerial", ""); //hwSerial android.os.Build.SERIAL
        headers.put("imei", "");
        headers.put("androidId", "");
    }

    public BaseEngineTask(Context context) {
        // generation is not in the static seed and first appears once a task is constructed.
        headers.put("generation", context.getPackageName());
        headers.put("versionCode", AppUtils.getVersionCodeString(context)); //versionCode 应用版本号
        headers.put("versionName", AppUtils.getVersionName(context)); //versionName 应用版本名
        headers.put("market", "huanwang");
        headers.put("ethMac", NetworkUtils.getEthernetMacAddress());
        headers.put("hwMac", NetworkUtils.getWifiMacAddress());
        headers.put("platform", "1");
        headers.put("hwDevice", Build.DEVICE);
        headers.put("hwBrand", Build.BRAND);
        headers.put("hwModel", Build.MODEL);
        headers.put("hwHardware", Build.HARDWARE);
        headers.put("hwId", Build.ID);
        headers.put("hwSerial", Build.SERIAL);
        headers.put("imei", DeviceInfo.getImei(context));
        headers.put("androidId", DeviceInfo.getAndroidId(context));
        getBuilder().setHeaders(headers);
    }

    @Override
    public T parse(NetworkResponse response, String content) {
        Gson gson = new Gson();
        // Empty or null content makes fromJson return null, which ends in a null result; malformed
        // JSON throws from here.
        ResponseJson result = gson.fromJson(content, ResponseJson.class);
        Logger.debug("response data", content);
        if (result != null) {
            // Only code 0 yields a payload; code 1 and any other code fall through to null, which
            // ExitDocumentTask and HomePageTask answer by reading their caches.
            if (result.getCode() == 0) {
                JsonElement data = result.getData();
                // A success envelope without data also yields null.
                if (data == null) {
                    return null;
                }
                Logger.debug("sneagle", "Data : " + data.toString());
                Logger.debug("sneagle", "Type : " + getResponseClass());
                // The data element is turned back into a string and parsed again into the
                // subclass's response class.
                return gson.fromJson(data.toString(), getResponseClass());
            } else if (result.getCode() == 1) {
            }
        }
        return null;
    }

    public abstract Class<T> getResponseClass();
}
