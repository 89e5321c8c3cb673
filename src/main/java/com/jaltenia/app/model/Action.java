package com.jaltenia.app.model;

import java.util.Objects;

/**
 * One choice of a setting or a picker: a label and the value it stands for. Two actions with the same value are equal.
 */
public class Action {
    public String name;
    public String value;

    public Action() {
    }

    public Action(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Action && Objects.equals(value, ((Action) o).value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }
}
