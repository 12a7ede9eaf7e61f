package com.zenbenor.app.widget.citypicker.adapter;

import com.zenbenor.app.widget.citypicker.model.City;

/**
 * Answers of the city picker: a city picked (the located one at position 0), a request to locate
 * the device, or the picker closed without a pick.
 */
public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate();

    void onCancel();
}
