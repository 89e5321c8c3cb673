/*
 * Callback set driven by RxApiRequest: onStart before the request, then onSuccess with unwrapped
 * data or onFailure with a string code and message.
 */
package com.jaltenia.app.api;

public abstract class OnDataLoader<T> {
    public AbstractResult result = null;

    public abstract void onStart() ;

    public abstract void onSuccess(T response);

    public abstract void onFailure(String code, String message);

    public void onCancel(String code, String message) {

    }

    public AbstractResult getParserResult() {
        return result;
    }

    public void setParserResult(AbstractResult result) {
        this.result = result;
    }
}
