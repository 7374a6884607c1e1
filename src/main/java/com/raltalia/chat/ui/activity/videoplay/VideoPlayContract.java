/*
 * Pairs each presenter request with the view callback that reports its result: loadVideos with
 * onVideosLoaded, likeVideo with onLikeResult, reportShare with onShareReported. showLoading and
 * hideLoading bracket every request.
 */
package com.raltalia.chat.ui.activity.videoplay;

import com.raltalia.chat.bean.VideoPlayBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

import java.util.List;

/**
 * VideoPlayActivity implements VideoPlayView and VideoPlayPresenter implements Presenter.
 */
public class VideoPlayContract {
    interface VideoPlayView extends MvpView {
        void showLoading();

        void hideLoading();

        void onVideosLoaded(List<VideoPlayBean.DataBean> dataBean);

        /**
         * code and msg are the server's strings; the activity treats code "1" as success.
         */
        void onLikeResult(String code, String msg);

        void onShareReported(String code, String msg);
    }

    interface Presenter extends MvpPresenter<VideoPlayContract.VideoPlayView> {
        void loadVideos(String postId, String userId, String page, String isMember, String channel);

        void likeVideo(String postId, String userId, String type);

        void reportShare(String postId);
    }

}
