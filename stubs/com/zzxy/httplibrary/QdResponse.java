package com.zzxy.httplibrary;

import com.google.gson.JsonElement;

/**
 * Stand-in for the http library's response envelope (the library is not served):
 * {status, msg, result, data}, where status 200 is success. Result and data stay JSON until the
 * caller turns them into its own type.
 */
public class QdResponse {

    public static final int STATUS_OK = 200;

    private int status;
    private String msg;
    private JsonElement result;
    private JsonElement data;

    public boolean isSuccess() {
        return status == STATUS_OK;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getResult() {
        return orNull(result);
    }

    public JsonElement getData() {
        return orNull(data);
    }

    private static JsonElement orNull(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element;
    }
}
