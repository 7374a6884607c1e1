/*
 * Declares the calls between the search screen and its presenter: the view asks for hot words by
 * channel, and the presenter answers through loading, result and error callbacks.
 */
package com.raltalia.chat.ui.activity.search;

import com.raltalia.chat.bean.SearchBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

import java.util.List;

public class SearchContract {

    interface SearchPresenter extends MvpPresenter<SearchView> {
        /**
         * The channel is passed to the server so that it can choose which hot terms to return.
         */
        void loadHotWords(String jpushChannel);
    }

    interface SearchView extends MvpView {

        void hideLoading();

        void showHotWords(List<SearchBean.DataBean> list);

        void showLoading();

        void showError(int code, String msg);
    }

}
