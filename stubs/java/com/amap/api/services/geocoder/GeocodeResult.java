// Stand-in for the AMap search SDK (com.amap.api.services): the members this app uses.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
