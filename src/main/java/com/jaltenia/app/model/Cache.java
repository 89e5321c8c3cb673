package com.jaltenia.app.model;

import java.util.Objects;

/**
 * A downloaded track: its audio url (the download key), name, cover image and album id (vid).
 * Two caches of the same url are equal.
 */
public class Cache {
    public String url;
    public String name;
    public String image;
    public int vid;

    public Cache() {
    }

    public Cache(String url, String name, String image, int vid) {
        this.url = url;
        this.name = name;
        this.image = image;
        this.vid = vid;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getVid() {
        return vid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Cache && Objects.equals(url, ((Cache) o).url);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
