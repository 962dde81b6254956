// Plain stand-in for Google Maps' GoogleMapOptions: the app sets no option.
package com.google.android.gms.maps;

public class GoogleMapOptions {
}
