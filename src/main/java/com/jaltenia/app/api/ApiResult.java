/*
 * Reads one API reply held as a JSONObject into the fields of AbstractResult. A reply counts as a
 * success only when its code is 200. Its data member then becomes a single object, a list, or a
 * page plus list, depending on its JSON shape. On failure the code and message are kept, with
 * defaults. Parse errors from JsonUtils are caught and recorded as a failure, so callers only
 * inspect the fields.
 */
package com.jaltenia.app.api;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResult<T> extends AbstractResult {
    public static final Class PAGE_CLASS = ApiPage.class;
    public static final int SUCCESS_CODE = 200;
    public static final String STATUS_KEY = "code";
    public static final String MESSAGE_KEY = "message";
    public static final String DATA_KEY = "data";
    /**
     * ERROR_TEXT and ERROR_DEFAULT are the message and code stored when a failed reply lacks them
     * or when parsing throws.
     */
    public static final String ERROR_TEXT = "API接口解析错误!";
    public static final String ERROR_DEFAULT = "-10002";
    public static final String PAGE_KEY = "page";

    /**
     * The response must already be a JSONObject; any other type throws ClassCastException here.
     */
    @Override
    public JSONObject handleResponse(Object response) {
        return (JSONObject) response;
    }

    public void parserResult(Class clazz, Object result, String arrayName) {
        try {
            JSONObject json = (JSONObject) result;
            setSource(json.toString());
            // A missing code reads as -2, so a reply without one is never a success; code 200
            // gives true, code 401 gives false and stores "401" through the failure branch.
            boolean success = SUCCESS_CODE == JsonUtils.getInt(json, STATUS_KEY, -2);
            setSuccess(success);
            // When success is true but clazz is null, nothing is parsed and the message stays
            // unset.
            if (isSuccess() && clazz != null) {
                Object data = JsonUtils.getObject(json, DATA_KEY);
                if (data != JSONObject.NULL) {
                    if (data instanceof JSONObject) {
                        //data is object
                        final JSONObject jsonData = (JSONObject) data;
                        // Example: data {"page":{...},"items":[...]} with arrayName "items" fills
                        // page with an ApiPage and list with the parsed items; page_info below is
                        // handled the same way.
                        if (jsonData.has(PAGE_KEY)) {
                            setPage(JsonUtils.parserToObject(PAGE_CLASS, JsonUtils.getJSONObject(jsonData, PAGE_KEY), true));
                            setList(JsonUtils.parserToList(clazz, JsonUtils.getJSONArray(jsonData, arrayName), true));
                        } else if (jsonData.has("page_info")) {
                            setPage(JsonUtils.parserToObject(PAGE_CLASS, JsonUtils.getJSONObject(jsonData, "page_info"), true));
                            setList(JsonUtils.parserToList(clazz, JsonUtils.getJSONArray(jsonData, arrayName), true));
                        } else {
                            // Without arrayName, data itself is examined; with it, only its child
                            // of that name, which may be an object, an array or a plain value
                            // stored as is.
                            if (arrayName != null) data = JsonUtils.getObject(jsonData, arrayName);
                            if (data instanceof JSONObject) {
                                setObject((T) JsonUtils.parserToObject(clazz, (JSONObject) data, true));
                            } else if (data instanceof JSONArray) {
                                setList(JsonUtils.parserToList(clazz, (JSONArray) data, true));
                            } else {
                                setObject((T) data);
                            }
                        }
                    } else if (data instanceof JSONArray) {
                        setList(JsonUtils.parserToList(clazz, JsonUtils.getJSONArray(json, DATA_KEY), true));
                    } else {
                        setObject((T) data);
                    }
                } else {
                    setObject(null);
                }
                setMessage(JsonUtils.getString(json, MESSAGE_KEY));
            } else {
                setCode(JsonUtils.getString(json, STATUS_KEY, ERROR_DEFAULT));
                setMessage(JsonUtils.getString(json, MESSAGE_KEY, ERROR_TEXT));
            }
        } catch (JSONParserException e) {
            // A payload that does not parse is a failure with the parse error's code and text, so
            // no caller takes the half-read result for a success. The caller sees no exception.
            Log.e(ApiResult.class.getSimpleName(), "JSONParserException", e);
            setSuccess(false);
            setCode(ERROR_DEFAULT);
            setMessage(ERROR_TEXT);
        }
    }

}
