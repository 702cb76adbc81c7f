// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult: the status
// codes the app compares against. Play services are not part of this build; see
// GoogleApiAvailability, which always answers SUCCESS.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final int SERVICE_INVALID = 9;
    public static final int SERVICE_UPDATING = 18;
}
