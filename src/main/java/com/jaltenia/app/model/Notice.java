package com.jaltenia.app.model;

/**
 * A notice for the message bar: type "notice" carries its HTML text in data, "upgrade" points to the market.
 */
public class Notice {
    public int id;
    public String data;
    public String type;
    public String title;

    public Notice() {
    }

    public Notice(int id, String data, String type, String title) {
        this.id = id;
        this.data = data;
        this.type = type;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
