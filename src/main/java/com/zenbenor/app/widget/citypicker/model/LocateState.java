package com.zenbenor.app.widget.citypicker.model;

/**
 * State of the picker's located-city entry.
 */
public class LocateState {
    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;
}
