/*
 * Wraps an androidx Pool so that acquire never returns null and release can clean objects up.
 * FactoryPool asks the delegate first, builds a new object with the Factory when the delegate is
 * empty, and runs the Resetter on release before handing the object back. Objects that implement
 * Poolable also have their StateVerifier flag switched, so throwIfReleased can catch use after
 * release. listPool supplies ArrayLists that come back cleared.
 */
package support.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Pools {

  /**
   * A single shared instance serves every type. noOpResetterOf casts it unchecked, which works for
   * any T because reset never touches its argument.
   */
  public static final Resetter<Object> noOpResetter =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };

  public static <T extends Poolable> androidx.core.util.Pools.Pool<T> withFactory(
      androidx.core.util.Pools.Pool<T> delegatePool, Factory<T> factory) {
    return withFactoryAndResetter(delegatePool, factory, Pools.<T>noOpResetterOf());
  }

  public static <T> androidx.core.util.Pools.Pool<T> withFactoryAndResetter(
      androidx.core.util.Pools.Pool<T> delegatePool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<T>(delegatePool, factory, resetter);
  }
  public static <T> Resetter<T> noOpResetterOf() {
    return (Resetter<T>) noOpResetter;
  }
  public interface Poolable {
    StateVerifier getStateVerifier();
  }
  public static final class FactoryPool<T> implements androidx.core.util.Pools.Pool<T> {
    public final androidx.core.util.Pools.Pool<T> pool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;

    public FactoryPool(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // The delegate returns null when it is empty. Only then is a new object built, and it is
      // logged at VERBOSE under the "FactoryPools" tag when that level is enabled.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // The flag is cleared on every acquire, for reused and new objects alike, so a previously
      // released object passes throwIfReleased again.
      if (result instanceof Poolable) {
        ((Poolable) result).getStateVerifier().setReleased(false /*isReleased*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      // The flag is set and the object reset even when the delegate then returns false because it
      // is full; in that case the object is just not kept.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setReleased(true /*isReleased*/);
      }
      resetter.reset(instance);
      return pool.release(instance);
    }
  }


  /**
   * A factory used to create new instances for a pool.
   *
   * @param <T> The type of object that will be produced.
   */
  public interface Factory<T> {
    /**
     * Create a new instance of the object.
     */
    T create();
  }
  public interface Resetter<T> {
    /**
     * Reset an object before it is re-added to the pool.
     */
    void reset(T object);
  }
  /**
   * The pool holds at most maxPoolSize objects; releases beyond that reset the object and then
   * drop it.
   */
  public static <T extends Poolable> androidx.core.util.Pools.Pool<T> simplePool(int maxPoolSize, Factory<T> factory) {
    return Pools.withFactory(new androidx.core.util.Pools.SimplePool<T>(maxPoolSize), factory);
  }

  public static <T> androidx.core.util.Pools.Pool<List<T>> listPool() {
    // Uses a default capacity of 20 lists.
    return listPoolWithCapacity(20);
  }public static <T> androidx.core.util.Pools.Pool<List<T>> listPoolWithCapacity(int capacity) {
    // The resetter clears each released list, so an acquired list is always empty, whether new or
    // reused.
    return Pools.withFactoryAndResetter(
        new androidx.core.util.Pools.SimplePool<List<T>>(capacity),
        new Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> object) {
            object.clear();
          }
        });
  }
}
