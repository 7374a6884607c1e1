/*
 * Declares the two halves of the expression screen's MVP pair. The presenter fetches pages of
 * expressions or runs keyword searches. The view receives loading toggles, errors with a code and
 * message, and the resulting lists.
 */
package com.raltalia.chat.ui.fragment.expression;

import com.raltalia.chat.bean.ExpressionDataBean;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

import java.util.List;

/**
 * 表情Contract
 */
public class ExpressionContract {
    interface ExpressionView extends MvpView{
        void showLoading();
        void hideLoading();
        void showError(int code,String msg);
        void showExpressionList(List<ExpressionDataBean.DataBeanX.DataBean> result);
        void showSearchResults(List<SearchResultBean.DataBeanX.DataBean> bean);

    }

    interface ExpressionPresenter extends MvpPresenter<ExpressionContract.ExpressionView> {
        void loadExpressions(String page,String channel);
        /**
         * All arguments are strings, so page numbers travel as text such as "1".
         */
        void searchExpressions(String type,String title,String userid,String page,String pagesize,String channel);
    }
}
