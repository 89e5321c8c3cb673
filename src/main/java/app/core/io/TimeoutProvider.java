/*
 * Supplies a timeout, as a long, to whatever code needs one.
 */
package app.core.io;

public interface TimeoutProvider {
    long getTimeout();
}
