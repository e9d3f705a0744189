/*
 * Carries only the appCode query parameter.
 */
package com.elranex.taichebao.http.request;

public class PackageQueryFreePackagesRequest extends BaseRequest {
    public PackageQueryFreePackagesRequest() {
        setAppCodeQuery();
    }
}
