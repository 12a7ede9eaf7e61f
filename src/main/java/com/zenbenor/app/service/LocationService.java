/*
 * Job that registers an address callback on the LocationUtils singleton. It posts a City built
 * from the resolved address's locality to the default EventBus. onHandleWork only registers the
 * callback and returns, so the City is posted whenever LocationUtils later invokes it.
 */
package com.zenbenor.app.service;

import android.content.Intent;
import android.location.Address;

import androidx.core.app.JobIntentService;

import com.zenbenor.app.utils.LocationUtils;
import com.zenbenor.app.widget.citypicker.model.City;

import org.greenrobot.eventbus.EventBus;

public class LocationService extends JobIntentService {
    /**
     * Job id to use when enqueueing work for this service class.
     */
    public static final int JOB_ID = 1000;

    @Override
    protected void onHandleWork(Intent intent) {
        LocationUtils.getInstance(this).setAddressCallback(new LocationUtils.AddressCallback() {
            @Override
            public void
            onGetAddress(Address address) {
                // The locality fills all three name fields; if the address has no locality, all
                // three are null.
                City city = new City(address.getLocality(), address.getLocality(), address.getLocality(), "0");
                EventBus.getDefault().post(city);
            }

            @Override
            public void onGetLocation(double lat, double lng) {
            }
        });
    }
}
