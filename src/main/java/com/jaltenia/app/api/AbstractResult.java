/*
 * Holds one parsed API reply: status code, raw source text, message, paging data, and either a
 * single object or a list of items, plus a success flag. Subclasses fill these fields in
 * parserResult and turn a raw response of type E into a JSONObject with handleResponse, and
 * callers then read the result through the getters.
 */
package com.jaltenia.app.api;

import java.util.List;

import org.json.JSONObject;

public abstract class AbstractResult<T, E> {
    public String code;
    public String source;
    public String message;
    public Object page;
    public List<T> list;
    public T object;
    public boolean success;

    public String getCode() {
        return code;
    }

    public List<T> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public T getObject() {
        return object;
    }

    public Object getPage() {
        return page;
    }

    public String getSource() {
        return source;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    /**
     * In ApiResult, key names the child of the reply's data that holds the items to parse into
     * cls.
     */
    public abstract <T> void parserResult(Class<T> cls, Object json, String key);

    public abstract JSONObject handleResponse(E resp);
}
