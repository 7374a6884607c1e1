/*
 * Declares the view callbacks the charge presenter drives and the two requests the activity makes;
 * a success callback or showError ends each request.
 */
package com.raltalia.chat.ui.activity.charge;

import com.raltalia.chat.bean.ChargeBean;
import com.raltalia.chat.bean.OrderBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

public class ChargeContract {
    interface ChargeView extends MvpView {

        void showLoading();

        /**
         * 请求出错
         *
         * @param code 状态码
         * @param msg
         */
        void showError(int code, String msg);
        void showChargeData(ChargeBean.DataBean data);
        void handleOrder(OrderBean.DataBean data);


        void hideLoading();
    }

    interface ChargePresenter extends MvpPresenter<ChargeView> {

        void loadMemberData();
        /**
         * reid is sent as recharge_id and paytype as pay_type; a success ends in handleOrder.
         */
        void commitRecharge(String uid,String reid,String paytype);


    }
}
