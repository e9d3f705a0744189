package com.elranex.taichebao.http.response;

import com.elranex.taichebao.http.response.beans.EventBean;

import java.util.List;

/**
 * The user's warning thresholds, such as the battery voltage.
 */
public class MessageSettingWarningResponse extends BaseResponse {
    private List<EventBean> list;

    public List<EventBean> getList() {
        return list;
    }
}
