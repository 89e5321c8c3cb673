/*
 * Runs ApiService calls on an IO thread and reports them to an OnDataLoader on the Android main
 * thread. A caller builds a service with one of the api methods and passes its Observable to
 * subscriberGson for RxApiResult-wrapped replies, or to subscriberGson2 for raw ones. It may keep
 * the Subscription in the shared CompositeSubscription, so that unAllSubscription can cancel every
 * pending request at once. Every error, whether transport, HTTP or a rejected result code, goes
 * through handleException and becomes a string code and message for onFailure.
 */
package com.jaltenia.app.api;

import android.content.Context;

import app.base.account.config.AccountHelper;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import mobi.brisatia.mobile.logging.Log;

import retrofit2.adapter.rxjava.HttpException;

public class RxApiRequest {
    public static final String TAG = "RxApiRequest";
    /**
     * While true, every reply is logged through its toString() before it is unwrapped.
     */
    public static final boolean DEBUG = true;
    /**
     * Holds subscriptions added with add == true; the methods below check it for null because the
     * field is public and can be reassigned.
     */
    public CompositeSubscription compositeSubscription;
    /**
     * Transport failures get negative codes, so they can never clash with HTTP status codes, which
     * are also forwarded as strings; all of them share ERROR_NETWORK_TEXT (server under
     * maintenance, please try again later) as the message.
     */
    public static final String ERROR_NETWORK_CODE = "-10001";
    public static final String ERROR_NETWORK_TEXT = "服务器维护中,请稍后再试!";
    public static final String ERROR_SOCKET_TIME_OUT_CODE = "-10003";
    public static final String ERROR_SOCKET_CODE = "-10004";
    public static final String ERROR_IO_CODE = "-10005";
    public static final String ERROR_SSL_SHAKE_HAND_CODE = "-10006";

    public RxApiRequest() {
        compositeSubscription = new CompositeSubscription();
    }

    /**
     * Order matters here. SocketTimeoutException, SocketException and SSLHandshakeException are
     * all IOExceptions, so they must be tested before IOException, or they would be reported as
     * ERROR_IO_CODE.
     */
    private <T> void handleException(Throwable error, OnDataLoader<T> onDataLoader) {
        // UnknownHostException is an IOException too and is caught here first, so a failed host
        // lookup gets ERROR_NETWORK_CODE.
        if (error instanceof UnknownHostException) {
            onDataLoader.onFailure(ERROR_NETWORK_CODE, ERROR_NETWORK_TEXT);
        } else if (error instanceof SocketTimeoutException) {
            onDataLoader.onFailure(ERROR_SOCKET_TIME_OUT_CODE, ERROR_NETWORK_TEXT);
        } else if (error instanceof SocketException) {
            onDataLoader.onFailure(ERROR_SOCKET_CODE, ERROR_NETWORK_TEXT);
        } else if (error instanceof SSLHandshakeException) {
            onDataLoader.onFailure(ERROR_SSL_SHAKE_HAND_CODE, ERROR_NETWORK_TEXT);
        } else if (error instanceof IOException) {
            onDataLoader.onFailure(ERROR_IO_CODE, ERROR_NETWORK_TEXT);
        } else if (error instanceof HttpException) {
            // Non-2xx replies surface as HttpException; the status becomes the code string, so a
            // 503 reaches onFailure as "503" with the generic network text.
            onDataLoader.onFailure(((HttpException) error).code() + "", ERROR_NETWORK_TEXT);
        } else if (error instanceof RxApiException) {
            // Raised by subscriberGson when the result code is not ApiResult.SUCCESS_CODE; here
            // the server's own message is passed on instead of the generic text.
            RxApiException apiException = (RxApiException) error;
            onDataLoader.onFailure(apiException.getCode(), apiException.getMessage());
        } else {
            // Any other throwable gets an empty code and error.toString() as the message, so
            // callers can't assume the code is numeric.
            onDataLoader.onFailure("", error.toString());
        }

    }

    public void addSubscription(Subscription subscription) {
        if (this.compositeSubscription != null) {
            this.compositeSubscription.add(subscription);
        }
    }

    /**
     * Builds a new ApiService on each call from the singleton ApiRetrofit, using what
     * AccountHelper.getConfig returns for this context.
     */
    public ApiService api(Context context) {
        return ApiRetrofit.getInstance().buildRetrofit(AccountHelper.getConfig(context)).create(ApiService.class);
    }

    public ApiService api(Context context, boolean cache) {
        return ApiRetrofit.getInstance().buildRetrofit(AccountHelper.getConfig(context), cache).create(ApiService.class);
    }

    /**
     * Bypasses AccountHelper and targets the given baseUrl directly; the cache flag is passed to
     * buildRetrofit unchanged.
     */
    public ApiService api(String baseUrl, boolean cache) {
        return ApiRetrofit.getInstance().buildRetrofit(baseUrl, cache).create(ApiService.class);
    }

    /**
     * onStart runs synchronously on the caller's thread before subscribing, and the request then
     * runs on Schedulers.io() with callbacks on the main thread. A null onDataLoader still sends
     * the request but drops the result. With add false, only the returned Subscription can cancel
     * it.
     */
    public <T> Subscription subscriberGson(Observable<RxApiResult<T>> observable, boolean add, final OnDataLoader<T> onDataLoader) {
        if (onDataLoader != null) {
            onDataLoader.onStart();
        }
        // 订阅
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .flatMap(new Func1<RxApiResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(final RxApiResult<T> response) {
                        if (DEBUG)
                            Log.d(TAG, "response:" + response);
                        return Observable.create(new Observable.OnSubscribe<T>() {
                            @Override
                            public void call(Subscriber<? super T> subscriber) {
                                // Only SUCCESS_CODE lets data through; any other code becomes an
                                // RxApiException carrying the code as text, so a result with code
                                // 42 reaches onFailure as "42" with the server's message.
                                if (response.getCode() == ApiResult.SUCCESS_CODE) {
                                    subscriber.onNext(response.getData());
                                } else {
                                    subscriber.onError(new RxApiException(Integer.toString(response.getCode()), response.getMessage()));
                                }
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onDataLoader != null) {
                            handleException(e, onDataLoader);
                        }
                    }

                    @Override
                    public void onNext(T t) {
                        if (onDataLoader != null) {
                            onDataLoader.onSuccess(t);
                        }
                    }
                });
        if (add) {
            addSubscription(subscription);
        }
        return subscription;
    }


    /**
     * Same threading and callback flow as subscriberGson, but each item goes to onSuccess as
     * received, with no result-code check, which suits replies like getIp's that are not an
     * RxApiResult.
     */
    public <T> Subscription subscriberGson2(Observable<T> observable, boolean add, final OnDataLoader<T> onDataLoader) {
        if (onDataLoader != null) {
            onDataLoader.onStart();
        }
        // 订阅
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .flatMap(new Func1<T, Observable<T>>() {
                    @Override
                    public Observable<T> call(final T response) {
                        if (DEBUG)
                            Log.d(TAG, "response:" + response);
                        return Observable.create(new Observable.OnSubscribe<T>() {
                            @Override
                            public void call(Subscriber<? super T> subscriber) {
                                subscriber.onNext(response);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onDataLoader != null) {
                            handleException(e, onDataLoader);
                        }
                    }

                    @Override
                    public void onNext(T t) {
                        if (onDataLoader != null) {
                            onDataLoader.onSuccess(t);
                        }
                    }
                });
        if (add) {
            addSubscription(subscription);
        }
        return subscription;
    }

    public void unAllSubscription() {
        if (compositeSubscription != null) {
            // clear() unsubscribes every tracked request and empties the set, yet the composite
            // stays usable, so later calls with add true are still tracked.
            this.compositeSubscription.clear();
        }
    }

    public void unSubscription(Subscription subscription) {
        if (this.compositeSubscription != null) {
            // remove() drops the subscription from the set and also unsubscribes it, cancelling
            // the request if it is still running.
            this.compositeSubscription.remove(subscription);
        }
    }

}
