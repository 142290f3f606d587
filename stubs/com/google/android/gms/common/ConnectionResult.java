// Stand-in for Play services' ConnectionResult: a client's connection to the data layer failed.
package com.google.android.gms.common;

public class ConnectionResult {
}
