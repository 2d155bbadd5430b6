/*
 * Location callback for HomeActivity. It requests the weather for the located city with request
 * code 55, or shows the can_not_locate toast when no city is found.
 */
package com.melverel.forumtools.ui;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.location.LocationCallback;
import com.melverel.forumtools.common.location.LocationInfo;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.StringUtil;

final class ResultCallback implements LocationCallback {

    final HomeActivity activity;

    ResultCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocated(LocationInfo location) {
        String city = null;
        // A null location is handled the same way as a missing city.
        if (location != null) {
            city = location.getCity();
        }
        if (!StringUtil.isEmpty(city)) {
            // Drops the last character before the request; for example, a four-character city name
            // is sent as its first three characters.
            city = city.substring(0, city.length() - 1);
            activity.requestCityWeather(55, city);
        } else {
            DialogUtil.showToast(activity.context, activity.getString(R.string.can_not_locate));
        }
    }
}
