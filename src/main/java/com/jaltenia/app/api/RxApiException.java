package com.jaltenia.app.api;

/**
 * A server answer whose code is not 200, with that code as text and the server's message.
 */
public class RxApiException extends RuntimeException {
    public final String code;

    public RxApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
