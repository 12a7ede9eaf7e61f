package com.zenbenor.app.widget.citypicker.model;

/**
 * A city offered in the picker's "热门城市" grid.
 */
public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }
}
