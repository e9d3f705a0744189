/*
 * SwipeToLoadLayout that turns its refresh and load-more gestures into numbered page requests for
 * a PageLoadListener. Refresh asks for page 1, and load-more asks for the next page while it does
 * not pass pageCount, which the caller keeps current with setPageInfo. setUpListView turns each
 * gesture on only when the list is at its top or bottom. resetLoadingState stops both spinners;
 * this class calls it only when there is no next page.
 */
package com.elranex.uicommon.ui.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elranex.taichebao.R;
import com.elranex.uicommon.display.Logger;

/**
 *下拉刷新，拉倒底部加载更多的控件,并具有分页加载能力
 */

public class SwipeLayoutPager extends SwipeToLoadLayout {

    /**
     * 1-based number of the last page requested, or the page set by setPageInfo.
     */
    private int currentPage = 1;

    private int pageCount = 1;

    private PageLoadListener listener;

    public SwipeLayoutPager(Context context) {
        super(context);

        initListeners();
    }

    public SwipeLayoutPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        initListeners();
    }

    /**
     *设置分页信息
     */
    public void setPageInfo(int currentPage, int pageCount){

        this.pageCount = pageCount;
        this.currentPage = currentPage;
    }


    private void initListeners(){

        // Both gesture handlers do nothing without a listener, so the page number and loading
        // state stay as they are.
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                if (listener!= null){
                    // Example: currentPage 2 with pageCount 3 loads page 3; at 3 of 3 the spinners
                    // stop and a page-end toast is shown. currentPage moves before the request, so
                    // a caller whose load fails can restore it with setPageInfo.
                    if (currentPage+1<=pageCount){
                        currentPage++;
                        listener.loadPage(currentPage,false);
                    }else{
                        resetLoadingState();

                        Toast.makeText(getContext(),R.string.page_end,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新
                if (listener!= null){
                    currentPage = 1;
                    listener.loadPage(currentPage,true);
                }

            }
        });

    }

    public void resetLoadingState(){
        this.setLoadingMore(false);
        this.setRefreshing(false);
    }


    public void setSwipeLayoutPagerListener(PageLoadListener listener){
        this.listener = listener;

    }

   public void setUpListView(AbsListView listView){


       //设置listView，判断是否滚动到顶部或底部，决定开启或关闭下拉刷新和上拉加载更多
       listView.setOnScrollListener(new AbsListView.OnScrollListener() {
           @Override
           public void onScrollStateChanged(AbsListView view, int scrollState) {

           }

           @Override
           public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

               // An empty list leaves both gestures on, so a refresh or load can still start.
               if (totalItemCount == 0){
                   setLoadMoreEnabled(true);
                   setRefreshEnabled(true);
               }else{
                   View firstVisibleItemView = view.getChildAt(0);
                   // The list counts as at its top only when item 0 is shown and its view's top
                   // edge is at 0.
                   if (firstVisibleItem == 0 && firstVisibleItemView != null && firstVisibleItemView.getTop() == 0){
                       Logger.logDebug("ListView","##### 滚动到顶部 ######");
                       setRefreshEnabled(true);
                   }else {
                       setRefreshEnabled(false);
                   }

                   View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);
                   // The list is at its bottom when the last adapter item is visible, e.g. first
                   // item 10 plus 5 visible equals a total of 15.
                   if (firstVisibleItem + visibleItemCount == totalItemCount){
                       Logger.logDebug("ListView","##### 滚动到底部 ######");

                       setLoadMoreEnabled(true);
                   }else {
                       setLoadMoreEnabled(false);
                   }

               }
           }
       });
   }




    /**
     * isFresh is true for refresh requests, which always ask for page 1, and false for load-more
     * requests.
     */
    public interface PageLoadListener{

        /**
         * 请求指定页
         * @param page 页码
         * @param isFresh 是否刷新
         */
        public void loadPage(int page, boolean isFresh);
    }




}
