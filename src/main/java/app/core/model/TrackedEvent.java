/*
 * Plain record of an event's name, how many times it was counted, and its timestamp.
 */
package app.core.model;

public class TrackedEvent {
    public String eventName;
    public int eventCount;
    public long timestamp;

    public TrackedEvent(String eventName, int eventCount, long timestamp) {
        this.eventName = eventName;
        this.eventCount = eventCount;
        this.timestamp = timestamp;
    }
}
