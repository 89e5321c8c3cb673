package com.jaltenia.app.model;

import mobi.brisatia.mobile.db.DatabaseField;
import mobi.brisatia.mobile.db.DatabaseTable;

/**
 * A favorite album of the user, as the server lists it; also a local table.
 */
@DatabaseTable("FAVORITE")
public class Favorite {
    @DatabaseField(notNull = true, primaryKey = true)
    public int id;
    @DatabaseField
    public int albumId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String image;
    @DatabaseField
    public String timestamp;

    public Favorite() {
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
