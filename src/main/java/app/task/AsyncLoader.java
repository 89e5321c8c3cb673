/*
 * Runs a callback's background work on RxJava's io scheduler and delivers its result on the
 * Android main thread. runTask builds a single-item Observable, maps it through doInBackground and
 * passes the mapped value to onResult. An exception from doInBackground reaches onError, which
 * only logs it, so onResult is not called. Tracked subscriptions go into one CompositeSubscription
 * so they can be unsubscribed together.
 */
package app.task;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import mobi.brisatia.mobile.logging.Log;

public class AsyncLoader {

    public CompositeSubscription subscriptions = null;

    public AsyncLoader() {
        subscriptions = new CompositeSubscription();
    }

    public void addSubscription(Subscription s) {
        if (null != subscriptions) {
            subscriptions.add(s);
        }
    }

    public <R> Subscription execute(final Callback<R> callback) {
        // execute always registers the subscription in subscriptions.
        return runTask(true, callback);
    }

    public <R> Subscription runTask(boolean canceledWhenDestroy, final Callback<R> callback) {
        // The string "RxTask" is only a seed value; doInBackground receives it as its tag.
        Subscription subscription = Observable.just("RxTask")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, R>() {
                    @Override
                    public R call(String s) {
                        return callback.doInBackground(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<R>() {
                    @Override
                    public void onCompleted() {
                        Log.d("RxTask", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("RxTask", "onError:" + e.getMessage(), e);
                    }

                    @Override
                    public void onNext(R result) {
                        callback.onResult(result);
                    }
                });
        // With false, the subscription is not tracked and only the returned handle can cancel it.
        if (canceledWhenDestroy) {
            addSubscription(subscription);
        }
        return subscription;
    }

    public interface Callback<R> {

        R doInBackground(String tag);

        void onResult(R result);

    }
}
