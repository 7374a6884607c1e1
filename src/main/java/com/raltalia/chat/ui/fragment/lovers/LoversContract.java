/*
 * Pairs the view and presenter interfaces for the category-filtered image search. The presenter
 * takes every paging and filter argument as a string. It answers through showSearchResults,
 * showCategories or showError, between calls to showLoading and hideLoading.
 */
package com.raltalia.chat.ui.fragment.lovers;

import com.raltalia.chat.bean.LoversCateBean;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

import java.util.List;

public class LoversContract {
    interface LoversView extends MvpView {
        void showLoading();

        void hideLoading();

        void showError(int code, String errorMessage);

        void showSearchResults(List<SearchResultBean.DataBeanX.DataBean> searchResultDatas);

        void showCategories(List<LoversCateBean.DataBean> categoriesDatas);
    }

    interface LoversPresenter extends MvpPresenter<LoversView> {
        /**
         * LoversFragment passes "" as tag_id for its "all" label.
         */
        void loadSearchResults(String type, String searchStr, String uid, String page, String pageSize, String tag_id,String channel);

        void loadCategories();
    }
}
