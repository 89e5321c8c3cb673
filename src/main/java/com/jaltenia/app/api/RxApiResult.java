package com.jaltenia.app.api;

/**
 * The server's envelope {code, message, data}; only code 200 is a success.
 */
public class RxApiResult<T> {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RxApiResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
