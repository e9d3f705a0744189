package com.elranex.uicommon.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elranex.uicommon.display.ScreenUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base page: inflates its layout, binds its views, then reads its arguments, sets up its views
 * and adds its listeners.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        readArguments(getArguments());
        initViews();
        initListener();
        return view;
    }

    protected void readArguments(Bundle arguments) {
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    /**
     * Moves the view below the status bar, which the page is drawn under.
     */
    protected void applyStatusBarPadding(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ScreenUtil.getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
