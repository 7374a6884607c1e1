/*
 * Declares the two calls the VIP screen makes on its presenter and the view callbacks the
 * presenter answers with; page numbers travel as strings and start from 1 in the activity.
 */
package com.raltalia.chat.ui.activity.vip;

import com.raltalia.chat.bean.VIPinfoBean;
import com.raltalia.chat.bean.VipquanBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

import java.util.List;

public class VipContract {
    interface VipPresenter extends MvpPresenter<VipView> {
        void loadVipList(String pageNum,String channel);
        void loadVipQuan();
    }

    interface VipView extends MvpView {
        void showLoading();
        void showVipList(List<VIPinfoBean.DataBeanX.DataBean> dataBeens);
        void showVipQuan(VipquanBean.DataBean dataBean);
        void hideLoading();
    }
}
