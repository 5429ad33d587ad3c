/*
 * Stand-in for the app-metadata record of Google Play services measurement (outside code): the one
 * field that app.measurement.tasks.AppEventQueryTask reads, the app id.
 */
package com.google.android.gms.measurement.internal;

public final class zzn {
    public String a;
}
