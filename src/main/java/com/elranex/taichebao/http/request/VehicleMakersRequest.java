/*
 * Adds nothing of its own, so its query map, field map and part all stay empty.
 */
package com.elranex.taichebao.http.request;

public class VehicleMakersRequest extends BaseRequest {
}
