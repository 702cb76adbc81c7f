// Plain stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability:
// the services the app asks about are present here (text recognition is done by the stand-in in
// com.google.android.gms.vision.text), so the check always answers available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always SUCCESS here, unlike Play services, which checks the device.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
