/*
 * Collects the located city, hot cities and listener, then shows a new CityPickerDialogFragment
 * under the fixed tag TAG in the given fragment manager. Because the tag is shared, show can
 * replace a picker that is already showing, and locateComplete can find the live dialog to pass a
 * location result to it. Calls go in order: a from factory, any setters, show, and later
 * locateComplete once the host has located the device.
 */
package com.zenbenor.app.widget.citypicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenbenor.app.widget.citypicker.adapter.OnPickListener;
import com.zenbenor.app.widget.citypicker.model.HotCity;
import com.zenbenor.app.widget.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder of the city picker dialog, shown over a screen or a fragment. locateComplete hands a
 * located city to the picker that is showing (it does nothing when none is).
 */
public class CityPicker {

    static final String TAG = "CityPicker";

    private final FragmentManager fragmentManager;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener onPickListener;

    private CityPicker(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public static CityPicker from(Fragment fragment) {
        // A fragment host uses its child fragment manager, so the dialog belongs to that fragment
        // rather than to the activity.
        return new CityPicker(fragment.getChildFragmentManager());
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity.getSupportFragmentManager());
    }

    public CityPicker setLocatedCity(LocatedCity locatedCity) {
        this.locatedCity = locatedCity;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> hotCities) {
        // The list is copied, so later changes to the caller's list do not reach the picker; null
        // becomes an empty grid.
        this.hotCities = hotCities == null ? new ArrayList<>() : new ArrayList<>(hotCities);
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
        return this;
    }

    public void show() {
        // A second show replaces the picker under TAG instead of stacking another dialog on it.
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) prev).dismissAllowingStateLoss();
        }
        CityPickerDialogFragment dialog = new CityPickerDialogFragment();
        dialog.setup(locatedCity, hotCities, onPickListener);
        dialog.show(fragmentManager, TAG);
    }

    public void locateComplete(LocatedCity location, int state) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) fragment).locationChanged(location, state);
        }
    }
}
