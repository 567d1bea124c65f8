// Stand-in for the AMap location SDK's AMapLocation (not served by any registry): a plain
// android.location.Location carrying the SDK's error object; error code 0 means a good fix.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

    private final AMapLocException exception;

    public AMapLocation(Location location) {
        super(location);
        exception = new AMapLocException(0);
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
