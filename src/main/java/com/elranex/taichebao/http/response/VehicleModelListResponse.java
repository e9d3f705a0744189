/*
 * Wraps a list of VehicleModelBean items in a BaseResponse subclass. The list stays null until
 * setList runs, and getList returns the stored reference, not a copy.
 */
package com.elranex.taichebao.http.response;

import com.elranex.taichebao.http.response.beans.VehicleModelBean;

import java.util.List;

/**
 * 获取车系型号列表 Json 包装类
 */
public class VehicleModelListResponse extends BaseResponse {
    private List<VehicleModelBean> list;

    public VehicleModelListResponse() {
    }

    public List<VehicleModelBean> getList() {
        return list;
    }

    public void setList(List<VehicleModelBean> list) {
        this.list = list;
    }
}
