/*
 * Wraps a list of VehicleSeriesBean items in a BaseResponse subclass. The list stays null until
 * setList runs, and getList returns the stored reference, not a copy.
 */
package com.elranex.taichebao.http.response;

import com.elranex.taichebao.http.response.beans.VehicleSeriesBean;

import java.util.List;

/**
 * 获取车系列表 Json 包装类
 */
public class VehicleSeriesListResponse extends BaseResponse {
    private List<VehicleSeriesBean> list;

    public VehicleSeriesListResponse() {
    }

    public List<VehicleSeriesBean> getList() {
        return list;
    }

    public void setList(List<VehicleSeriesBean> list) {
        this.list = list;
    }
}
