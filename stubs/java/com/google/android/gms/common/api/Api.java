// Stand-in for Google Play services' com.google.android.gms.common.api.Api: names a service a client is built for.
package com.google.android.gms.common.api;

public class Api {
}
