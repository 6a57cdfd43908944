/*
 * Builds an OkGo request from a URL and a key-value map, sends it either as a GET with query
 * parameters or as a POST whose body is the map as JSON, and reduces the server's JSON reply to
 * calls on a string Callback. Callers chain url and params and then call execute. Each subclass
 * implements execute by choosing requestGetAPI or requestPostAPI and converting the data text into
 * its own type. Replies to both verbs go through handleResult, while transport errors skip it and
 * go straight to onFailure.
 */
package com.quaranor.senthome.model;

import android.util.Log;

import com.quaranor.senthome.callback.Callback;
import com.quaranor.senthome.event.LoginEvent;
import com.quaranor.senthome.utils.GsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel<T> {

    /**
     * 操作数据
     *
     * @param callback callback
     */
    public abstract void execute(Callback<T> callback);

    /**
     * getClass runs on the concrete subclass, so log lines are tagged with its simple name, such
     * as LoginModel.
     */
    public String TAG = getClass().getSimpleName();
    private String url;
    private String contentType = "application/json;charset=utf-8";
    /**
     * This is a HashMap, so a repeated key keeps only its last value and the parameters have no
     * fixed order.
     */
    private Map<String, Object> map = new HashMap<>();

    public BaseModel url(String url) {
        this.url = url;
        return this;
    }

    /**
     * 设置请求参数
     */
    public BaseModel params(String key, Object value) {
        if (map == null) map = new HashMap<>();
        map.put(key, value);
        return this;
    }

    /**
     * Get请求拼接参数
     *
     * @param callback
     */
    protected void requestGetAPI(final Callback<String> callback) {
        GetRequest request = OkGo.<String>get(url);
        if (map != null) {
            // Only String, Integer, Boolean, Double and Float values are added to the query; any
            // other type, such as Long or a nested object, is left out of a GET.
            for (String key : map.keySet()) {
                Object value = map.get(key);
                if (value instanceof String) {
                    request.params(key, String.valueOf(value));
                } else if (value instanceof Integer) {
                    request.params(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    request.params(key, (Boolean) value);
                } else if (value instanceof Double) {
                    request.params(key, (Double) value);
                } else if (value instanceof Float) {
                    request.params(key, (Float) value);
                }
            }
        }

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                handleResult(response, callback);
            }

            @Override
            public void onError(Response<String> response) {
                callback.onFailure(response.message());
            }
        });
    }

    /**
     * Post方式提交参数 且 参数已封装成Json格式
     *
     * @param callback
     */
    protected void requestPostAPI(final Callback<String> callback) {
        // The whole map becomes one body through GsonUtils.toJson, sent with contentType, so the
        // GET type filter does not apply to POST.
        PostRequest<String> postRequest = OkGo.<String>post(url).upRequestBody(
                RequestBody.create(MediaType.parse(contentType), GsonUtils.toJson(map)));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                handleResult(response, callback);
            }

            @Override
            public void onError(Response<String> response) {
                Log.e(TAG, "onError " + response.code());
                callback.onFailure(response.message());
            }
        });
    }

    /**
     * 处理请求结果
     *
     * @param response
     * @param callback
     */
    private void handleResult(Response<String> response, Callback<String> callback) {
        JSONObject jsonObject = null;
        // A reply that is not a JSON object leaves jsonObject null, which ends below as a failure
        // rather than an exception.
        try {
            jsonObject = new JSONObject(response.body());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "request result  " + response.body());
        if (null != jsonObject) {
            try {
                // A missing code throws into the catch below; org.json's getString also turns a
                // numeric 200 into "200", so either form matches.
                String code = jsonObject.getString("code");
                String msg = jsonObject.has("message") ? jsonObject.getString("message") : null;
                if (code.equals("200")) {
                    // A missing data field throws into the catch; an object or array value is
                    // passed on as JSON text.
                    callback.onSucceed(jsonObject.get("data").toString());
                } else if (code.equals("1025")) {
                    // 1025 时除回调失败外还发送登录事件
                    callback.onFailure(msg);
                    EventBus.getDefault().post(new LoginEvent());
                } else {
                    callback.onFailure(msg);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                callback.onFailure(e1.getMessage());
            }
        } else {
            callback.onFailure("json Object is null");
        }
    }
}
