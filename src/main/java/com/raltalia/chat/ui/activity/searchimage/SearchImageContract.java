/*
 * Groups the view and presenter interfaces for the image search screen. The view toggles a loading
 * indicator and receives one page of results, and the presenter takes the seven request values as
 * strings.
 */
package com.raltalia.chat.ui.activity.searchimage;

import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

import java.util.List;

public class SearchImageContract {

    interface SearchView extends MvpView {
        void showLoading();

        void hideLoading();

        void showResults(List<SearchResultBean.DataBeanX.DataBean> list);
    }

    interface SearchPresenter extends MvpPresenter<SearchView> {
        void loadSearchResults(String type, String title, String uid, String page, String offset, String pid, String channel);

    }
}
