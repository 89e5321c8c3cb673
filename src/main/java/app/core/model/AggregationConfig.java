/*
 * Gson-mapped settings for event aggregation: the annotated JSON keys fill an on/off flag, filter
 * names, time windows and per-connection view limits.
 */
package app.core.model;

import com.google.gson.annotations.SerializedName;

public class AggregationConfig {
    @SerializedName("enabled")
    public boolean trackingEnabled;

    @SerializedName("aggregation_filters")
    public String[] aggregationFilters;

    @SerializedName("aggregation_time_windows")
    public int[] aggregationTimeWindows;

    @SerializedName("view_limit")
    public ViewLimit viewLimit;

    /**
     * Nested object under view_limit, holding one limit each for device, wifi and mobile.
     */
    public static class ViewLimit {
        @SerializedName("device")
        public int deviceLimit;

        @SerializedName("wifi")
        public int wifiLimit;

        @SerializedName("mobile")
        public int mobileLimit;
    }
}
