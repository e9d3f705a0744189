/*
 * Wraps a list of VehicleBrandBean items in a BaseResponse subclass. The list stays null until
 * setList runs, and getList returns the stored reference itself.
 */
package com.elranex.taichebao.http.response;

import com.elranex.taichebao.http.response.beans.VehicleBrandBean;

import java.util.List;

/**
 * 获取品牌 Json 包装类
 */
public class VehicleBrandListResponse extends BaseResponse {
    private List<VehicleBrandBean> list;

    public VehicleBrandListResponse() {
    }

    public List<VehicleBrandBean> getList() {
        return list;
    }

    public void setList(List<VehicleBrandBean> list) {
        this.list = list;
    }
}
