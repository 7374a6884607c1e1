/*
 * Pairs the settings screen's view, which shows loading, toasts and the avatar and closes on
 * success, with a presenter that uploads an avatar file and saves the profile fields.
 */
package com.raltalia.chat.ui.activity.set;

import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

import java.io.File;

public class SetContract {


    interface SetView extends MvpView {

        public void showLoading();

        public void showToast (String msg);
        public void  hideLoading();

        public void setAvatar(String imagePath);

        public void onUpdateSuccess();


    }




    interface Presenter extends MvpPresenter<SetView> {


        void uploadAvatar(File f);

        void updateUserInfo(String userId,String imgUrl,String nickname,String invite_code);





    }
}
