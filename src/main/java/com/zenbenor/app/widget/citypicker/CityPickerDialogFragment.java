/*
 * Full-screen dialog that shows the located city above a three-column grid of hot cities and
 * reports back through an OnPickListener. CityPicker calls setup before showing it. onViewCreated
 * then binds the views and, while no city is known, asks the listener to locate. locationChanged
 * later stores the result in locatedCity and locateState, which showLocated renders. A pick
 * reports its position, with the located city at 0 and hot cities from 1, while any other
 * dismissal reports onCancel once, guarded by the picked flag.
 */
package com.zenbenor.app.widget.citypicker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener;
import com.zenbenor.app.widget.citypicker.model.HotCity;
import com.zenbenor.app.widget.citypicker.model.LocateState;
import com.zenbenor.app.widget.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * The city picker: the located city at the top (tap to pick it, or to locate again when locating
 * failed) and the hot cities below. A pick or the cancel button closes it.
 */
public class CityPickerDialogFragment extends DialogFragment {

    private LocatedCity locatedCity;
    /**
     * Holds one of the LocateState constants. Only SUCCESS with a non-null city makes the top
     * entry pickable, and only FAILURE makes a tap start locating again.
     */
    private int locateState = LocateState.LOCATING;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener onPickListener;
    private TextView tvLocated;
    /**
     * Set before a pick dismisses the dialog, so onDismiss can tell a pick from a cancel and
     * report onCancel at most once.
     */
    private boolean picked;

    void setup(LocatedCity locatedCity, List<HotCity> hotCities, OnPickListener listener) {
        this.locatedCity = locatedCity;
        // A city passed in up front counts as located; without one the picker starts in LOCATING,
        // which makes onViewCreated call onLocate.
        this.locateState = locatedCity == null ? LocateState.LOCATING : LocateState.SUCCESS;
        this.hotCities = hotCities;
        this.onPickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the untitled full-screen
        // theme to apply.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_city_picker_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvLocated = view.findViewById(R.id.tv_picker_located);
        view.findViewById(R.id.tv_picker_cancel).setOnClickListener(v -> dismiss());
        tvLocated.setOnClickListener(v -> {
            if (locateState == LocateState.SUCCESS && locatedCity != null) {
                pick(0, locatedCity);
            } else if (locateState == LocateState.FAILURE) {
                locateState = LocateState.LOCATING;
                showLocated();
                if (onPickListener != null) {
                    onPickListener.onLocate();
                }
            }
        });
        RecyclerView rvHot = view.findViewById(R.id.rv_picker_hot);
        rvHot.setLayoutManager(new GridLayoutManager(getContext(), 3));
        BaseQuickAdapter<HotCity, BaseViewHolder> hotAdapter =
                new BaseQuickAdapter<HotCity, BaseViewHolder>(R.layout.item_city_picker_layout, hotCities) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder holder, HotCity item) {
                        holder.setText(R.id.tv_picker_city, item.getCityname());
                    }
                };
        // Adapter positions start at 0, but the located city already takes position 0 of onPick,
        // so the first hot city is reported as 1, the second as 2, and so on.
        hotAdapter.setOnItemClickListener((adapter, v, position) -> pick(position + 1, hotCities.get(position)));
        rvHot.setAdapter(hotAdapter);
        showLocated();
        // Without a known city the picker asks its host to locate the device.
        if (locateState == LocateState.LOCATING && onPickListener != null) {
            onPickListener.onLocate();
        }
    }

    void locationChanged(LocatedCity location, int state) {
        this.locatedCity = location;
        this.locateState = state;
        showLocated();
    }

    private void showLocated() {
        // locationChanged may arrive before onViewCreated has bound the view. The new state is
        // still stored, and onViewCreated's own showLocated call displays it.
        if (tvLocated == null) {
            return;
        }
        if (locateState == LocateState.SUCCESS && locatedCity != null) {
            tvLocated.setText(locatedCity.getCityname());
        } else if (locateState == LocateState.FAILURE) {
            tvLocated.setText("定位失败，点击重试");
        } else {
            tvLocated.setText("正在定位…");
        }
    }

    private void pick(int position, com.zenbenor.app.widget.citypicker.model.City city) {
        picked = true;
        dismiss();
        if (onPickListener != null) {
            onPickListener.onPick(position, city);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!picked && onPickListener != null) {
            picked = true;
            onPickListener.onCancel();
        }
    }
}
