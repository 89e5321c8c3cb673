package app.task;

import i.i_2;
import i.j_2;
import i.m.f_2;
import i.s.b_2;

import mobi.brisatia.mobile.logging.Log;

/**
 * Runs a Callback and keeps the returned handles in subscriptions so they can be released
 * together.
 */
public class AsyncLoader {

    public b_2 subscriptions = null;

    public AsyncLoader() {
        subscriptions = new b_2();
    }

    public void addSubscription(j_2 s) {
        if (null != subscriptions) {
            subscriptions.a(s);
        }
    }

    /**
     * Same as runTask with canceledWhenDestroy set, so the handle is always kept in subscriptions.
     */
    public <R> j_2 execute(final Callback<R> callback) {
        return runTask(true, callback);
    }

    /**
     * doInBackground always receives the literal "RxTask". onResult runs only through onNext; an
     * exception is only logged and onResult is not called.
     */
    public <R> j_2 runTask(boolean canceledWhenDestroy, final Callback<R> callback) {
        j_2 subscription = i.c_2.d("RxTask")
                .r(i.r.a_2.b())
                .f(new f_2<String, R>() {
                    @Override
                    public R call(String s) {
                        return callback.doInBackground(s);
                    }
                })
                .h(i.k.b.a_2.b())
                .p(new i_2<R>() {
                    @Override
                    public void onCompleted() {
                        Log.d("RxTask", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("RxTask", "onError:" + e.getMessage(), e);
                    }

                    @Override
                    public void onNext(R R) {
                        callback.onResult(R);
                    }
                });
        // An untracked handle is not kept here; the returned value is its only reference.
        if (canceledWhenDestroy) {
            addSubscription(subscription);
        }
        return subscription;
    }

    public interface Callback<R> {

        R doInBackground(String entityURL);

        void onResult(R result);

    }
}
