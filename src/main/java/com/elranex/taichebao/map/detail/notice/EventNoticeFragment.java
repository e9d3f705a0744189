package com.elranex.taichebao.map.detail.notice;

import com.elranex.taichebao.R;
import com.elranex.uicommon.base.BaseFragment;

public class EventNoticeFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.event_notice_fragment;
    }
}
