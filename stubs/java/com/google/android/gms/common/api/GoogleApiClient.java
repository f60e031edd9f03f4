/*
 * Stand-in for Google Play services' API client: the sign-in service is not rebuilt here. The
 * stand-in games service takes it as the signed-in player's connection.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
