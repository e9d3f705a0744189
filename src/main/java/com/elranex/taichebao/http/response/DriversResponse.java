/*
 * A reply carrying a list of Driver entries alongside the shared code and message; list is null
 * unless it is set.
 */
package com.elranex.taichebao.http.response;

import com.elranex.taichebao.http.response.beans.Driver;

import java.util.List;

public class DriversResponse extends BaseResponse {
    private List<Driver> list;

    public List<Driver> getList() {
        return list;
    }

    public void setList(List<Driver> list) {
        this.list = list;
    }
}
