/*
 * Runs a wrapped Runnable that is held only weakly; once that task has been garbage collected, run
 * does nothing.
 */
package app.core.io;

import java.lang.ref.WeakReference;

public class WeakRunnable implements Runnable {

    public WeakReference<Runnable> runnableRef;

    public WeakRunnable(Runnable runnable) {
        this.runnableRef = new WeakReference<>(runnable);
    }

    @Override
    public void run() {
        Runnable r = this.runnableRef.get();
        if (r != null) {
            r.run();
        }
    }

}
