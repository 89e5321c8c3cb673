package com.jaltenia.app.model;

/**
 * One of the maker's other apps, shown on the Mine screen.
 */
public class App {
    public String appId;
    public String name;
    public String slogan;

    public App() {
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getSlogan() {
        return slogan;
    }
}
