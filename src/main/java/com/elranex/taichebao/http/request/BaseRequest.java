/*
 * Holds the parameters for one HTTP call: a query map, a form-field map and an optional multipart
 * part. Subclasses fill these in their constructors through the chained query and field calls.
 */
package com.elranex.taichebao.http.request;

import java.util.HashMap;

import okhttp3.MultipartBody;

public class BaseRequest {
    private MultipartBody.Part partBody;
    private HashMap<String, Object> queryMap = new HashMap<>();
    private HashMap<String, Object> fieldMap = new HashMap<>();

    public MultipartBody.Part getPartBody() {
        return partBody;
    }

    public void setPartBody(MultipartBody.Part partBody) {
        this.partBody = partBody;
    }

    /**
     * Returns the live map, so any change the caller makes shows up in this request.
     */
    public HashMap<String, Object> getQueryMap() {
        return queryMap;
    }

    public HashMap<String, Object> getFieldMap() {
        return fieldMap;
    }

    /**
     * A null value is skipped, so that key is left out entirely. A repeated key replaces the
     * earlier value.
     */
    public BaseRequest query(String key, Object value) {
        if (value != null) {
            queryMap.put(key, value);
        }
        return this;
    }

    public BaseRequest field(String key, Object value) {
        if (value != null) {
            fieldMap.put(key, value);
        }
        return this;
    }

    /**
     * Adds the fixed appCode "AM" as a query parameter. setAppCodeField adds the same value as a
     * form field instead.
     */
    public void setAppCodeQuery() {
        query("appCode", "AM");
    }
    public void setAppCodeField() {
        field("appCode", "AM");
    }
}
