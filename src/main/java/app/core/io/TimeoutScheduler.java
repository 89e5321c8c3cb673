/*
 * Declares scheduling of a Runnable after a delay, and one call that cancels all scheduled work.
 */
package app.core.io;

public interface TimeoutScheduler {

    void scheduleDelayed(java.lang.Runnable runnable, long delay);

    void cancelAll();
}
