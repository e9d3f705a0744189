/*
 * Wraps a list of VehicleMakerBean items in a BaseResponse subclass. The list stays null until
 * setList runs, and getList returns the stored reference, not a copy.
 */
package com.elranex.taichebao.http.response;

import com.elranex.taichebao.http.response.beans.VehicleMakerBean;

import java.util.List;

/**
 * 获取车厂型号列表Json包装类
 */
public class VehicleMakerListResponse extends BaseResponse {
    private List<VehicleMakerBean> list;

    public VehicleMakerListResponse() {
    }

    public List<VehicleMakerBean> getList() {
        return list;
    }

    public void setList(List<VehicleMakerBean> list) {
        this.list = list;
    }
}
