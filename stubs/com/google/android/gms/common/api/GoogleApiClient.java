// Stand-in for the Play services client of a signed-in player.
package com.google.android.gms.common.api;

public class GoogleApiClient
{
}
