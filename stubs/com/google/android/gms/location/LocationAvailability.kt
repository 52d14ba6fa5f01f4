// Stand-in for play-services-location's LocationAvailability: whether a fix is known.
package com.google.android.gms.location

class LocationAvailability(val isLocationAvailable: Boolean)
