/*
 * Wraps a Provider so the value it produces is built once and then handed to every caller on any
 * thread. The static factory avoids double wrapping, and get fills the cache under the lock on
 * first use.
 */
package app.di.internal;

import javax.inject.Provider;

public final class DoubleCheck<T> implements Provider<T> {
    /**
     * Sentinel meaning nothing is cached yet; a null result can still be cached, because null is a
     * different object from this one.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider<T> delegate;
    public volatile Object cached = UNINITIALIZED;

    public DoubleCheck(Provider<T> delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> provider(P delegate) {
        Preconditions.checkNotNull(delegate);
        // The argument already caches, so wrapping it again would only add another lock.
        if (delegate instanceof DoubleCheck) {
            return (Provider<T>) delegate;
        }
        return new DoubleCheck<T>(delegate);
    }

    public static Object assertSameInstance(Object previous, Object current) {
        if ((previous != UNINITIALIZED) && (previous != current)) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + previous + " & " + current + ". This is likely due to a circular dependency.");
        }

        return current;
    }

    @Override
    public T get() {
        // Double-checked locking: the delegate is asked once, then released.
        Object result = this.cached;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = this.cached;
                if (result == UNINITIALIZED) {
                    result = this.delegate.get();
                    // A recursive call to get made inside delegate.get can re-enter, since the
                    // lock is reentrant, and may already have cached a value; if so, both results
                    // must be the same object.
                    assertSameInstance(this.cached, result);
                    this.cached = result;
                    this.delegate = null;
                }
            }
        }
        return (T) result;
    }
}
