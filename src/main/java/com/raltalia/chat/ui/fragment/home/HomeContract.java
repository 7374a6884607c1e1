/*
 * Declares the home screen's view callbacks and the presenter calls that drive them, one for the
 * home feed and one for expressions.
 */
package com.raltalia.chat.ui.fragment.home;

import com.raltalia.chat.bean.ExpressionDataBean;
import com.raltalia.chat.bean.HomeBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

import java.util.List;

public class HomeContract {

    interface HomeView extends MvpView{
        void showLoading();
        void showError(int errorCode, String errorMsg);
        /**
         * Receives the banner images, the trick list and the sweets whose lines are replayed as a
         * chat.
         */
        void showHomeData(String[] banners, List<HomeBean.DataBean.TrickListBean> trickLists, List<HomeBean.DataBean.SweetsBean> sweetsBeans);

        void hideLoading();

        void showExpressions(List<ExpressionDataBean.DataBeanX.DataBean> expressionlist);
    }

    interface HomePresenterContract extends MvpPresenter<HomeView> {
        /**
         * channel is the JPUSH_CHANNEL meta-data value, or "default" when reading it fails.
         */
        void fetchHomeData(String channel);

        void loadExpressions();
    }
}
