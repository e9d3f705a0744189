/*
 * Wraps a list of CarInfoBean vehicles in a BaseResponse subclass. The list is null until setList
 * runs, and getList returns that same reference.
 */
package com.elranex.taichebao.http.response;

import com.elranex.taichebao.http.response.beans.CarInfoBean;

import java.util.List;

/**
 * 获取车俩列表Json 包装类
 */
public class VehicleListResponse extends BaseResponse {

    private List<CarInfoBean> list;

    public VehicleListResponse() {
    }

    public List<CarInfoBean> getList() {
        return list;
    }

    public void setList(List<CarInfoBean> list) {
        this.list = list;
    }
}
