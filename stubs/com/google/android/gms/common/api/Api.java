// Stand-in for Play services' Api: names an API a client is built with (only Wearable.API here).
package com.google.android.gms.common.api;

public class Api {
}
