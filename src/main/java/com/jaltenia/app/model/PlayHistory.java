/*
 * Maps one row of the PLAY_HISTORY table. Each annotated public field is a column: callers fill a
 * row through the setters and read it back through the getters. id has no setter, and episodeIndex
 * and category have no getters, so the public fields are the only way to reach those values.
 */
package com.jaltenia.app.model;

import mobi.brisatia.mobile.db.DatabaseField;
import mobi.brisatia.mobile.db.DatabaseTable;

/**
 * An album the user played from, kept in the local database; vid is the album id.
 */
@DatabaseTable("PLAY_HISTORY")
public class PlayHistory {
    /**
     * This is the row's primary key, marked not null, and it is separate from vid, which holds the
     * album.
     */
    @DatabaseField(notNull = true, primaryKey = true)
    public int id;
    @DatabaseField
    public int vid;
    @DatabaseField
    public String timestamp;
    @DatabaseField
    public String name;
    @DatabaseField
    public String image;
    @DatabaseField
    public String episodeName;
    @DatabaseField
    public int episodeIndex;
    @DatabaseField
    public int category;

    public PlayHistory() {
    }

    public int getId() {
        return id;
    }

    public int getVid() {
        return vid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public void setEpisodeIndex(int episodeIndex) {
        this.episodeIndex = episodeIndex;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
