/*
 * Row model for the SEARCH_HISTORY table, holding one past search: an id annotated as a not-null
 * primary key, the keywords entered, and a timestamp kept as a String.
 */
package com.jaltenia.app.model;

import mobi.brisatia.mobile.db.DatabaseField;
import mobi.brisatia.mobile.db.DatabaseTable;

@DatabaseTable("SEARCH_HISTORY")
public class SearchHistory {
    /**
     * Being an int, id is 0 until setId or a direct write assigns it.
     */
    @DatabaseField(notNull = true,primaryKey = true)
    public int id;
    @DatabaseField
    public String keywords;
    @DatabaseField
    public String  timestamp;

    public int getId() {
        return id;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
