/*
 * Declares the view and presenter interfaces for the search-result screen: the presenter sends two
 * kinds of search request, and the view gets loading toggles plus one result callback for each
 * kind.
 */
package com.raltalia.chat.ui.activity.searchresult;

import com.raltalia.chat.bean.HomeSearchBean;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

import java.util.List;

public class SearchResultContract {
    interface SearchView extends MvpView {

        void showLoading();

        void hideLoading();

        void showSearchResults(List<SearchResultBean.DataBeanX.DataBean> data);

        void showHomeSearchResults(List<HomeSearchBean.DataBean> data);
    }
    interface SearchPresenter extends MvpPresenter<SearchView> {

        void requestSearchResult(String type, String title, String uid, String page, String limit, String channel);
        void requestHomeSearch(String id, int page, int number, String channel);
    }

}
