/*
 * Holds one setting's name and its list of choices, each choice an Action compared by its value.
 */
package com.jaltenia.app.model;

import java.util.List;

/**
 * A setting's choices, read from data/config_<type>.json.
 */
public class Config {
    public String name;
    public List<Action> list;

    public Config() {
    }

    public String getName() {
        return name;
    }

    public List<Action> getList() {
        return list;
    }
}
