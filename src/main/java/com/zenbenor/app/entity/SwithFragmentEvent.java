package com.zenbenor.app.entity;

/**
 * EventBus event asking the main screen to switch to one of its sections; key is one of the
 * constants below.
 */
public class SwithFragmentEvent {

    public static final int CASE = 1;
    public static final int VIDEO = 2;
    public static final int TOPICS = 3;
    public static final int QA = 4;
    public static final int STRATEGY = 5;

    private int key;

    public SwithFragmentEvent(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
