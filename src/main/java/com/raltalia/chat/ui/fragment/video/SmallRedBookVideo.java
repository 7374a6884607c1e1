/*
 * Video player view on top of CHY_JzvdStd that adds count and icon widgets and turns taps on the
 * player into string actions for a VideoActionListener. init finds the widgets and routes their
 * clicks to this view's onClick, which reports "finish", "dianzan" or "share". onTouch toggles
 * play and pause on a quick second press, and sends "down" for a press held past a delay.
 * Playback-state callbacks mostly log and defer to the base class. onStatePlaying also applies the
 * mute preference that init reads. Callers push like and share counts in as strings, and counts at
 * or above ten thousand are shown abbreviated.
 */
package com.raltalia.chat.ui.fragment.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.CHY_JzvdStd;

import com.raltalia.chat.R;
import com.raltalia.chat.util.LogUtil;

public class SmallRedBookVideo extends CHY_JzvdStd  {

    ImageView shareButton;

    ImageView likeIcon;
    ImageView watermarkImage;
    boolean musicMuted = false;
    /**
     * This holds the "isopenmusic" preference as read in init. "0" plays with sound, and any other
     * value mutes. It is read only once, so a later change takes effect only after init runs
     * again.
     */
    String musicSetting = "0";
    private VideoActionListener listener;
    public TextView contentEdit;
    private TextView editComment;
    private TextView likeCountText;
    private TextView commentCountText;
    private LinearLayout likeLayout;
    public LinearLayout downloadLayout;
    public ImageView downloadIcon;
    private ImageView backButton;
    TextView shareCountText;

    private String isLike = "";
    private String shareCount = "0";
    private String likeCount = "0";

    /**
     * This is the MotionEvent event time of the previous press, compared against
     * DOUBLE_TAP_INTERVAL to detect a second quick press.
     */
    long lastClickTime = 0;
    boolean unusedFlag = false;

    RelativeLayout videoRl;
    RelativeLayout exitLayout;
    LinearLayout batteryTimeLayout;

    LinearLayout commentLayout;
    LinearLayout shareLayout;
    LinearLayout bottomLayout;
    Context context;

    boolean longPressPending = false;

    private boolean isLocked;

    public SmallRedBookVideo(Context context) {
        super(context);
        this.context = context;
    }

    public SmallRedBookVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chytest_try_to_see_video_layout;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context;
        shareButton = findViewById(R.id.video_share);
        backButton = findViewById(R.id.back);
        // Clicks on these widgets go to this view's onClick. There, super handles the base
        // player's part, and only three of the ids are turned into listener actions.
        backButton.setOnClickListener(this);
        exitLayout = findViewById(R.id.video_rl_exit);
        videoRl = findViewById(R.id.video_rl);
        editComment = findViewById(R.id.tv_editcomment);
        editComment.setOnClickListener(this);
        likeLayout = findViewById(R.id.ll_dianzan);
        downloadLayout = findViewById(R.id.ll_download);
        downloadIcon = findViewById(R.id.iv_download);
        likeLayout.setOnClickListener(this);
        batteryTimeLayout = findViewById(R.id.battery_time_layout);
        // The top padding equals the status bar height, so the battery and time row starts below
        // the system bar.
        batteryTimeLayout.setPadding(0, getStatusBarHeight(context), 0, 0);
        bottomLayout = findViewById(R.id.layout_bottom);
        commentLayout = findViewById(R.id.ll_comment);
        shareLayout = findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        exitLayout.setOnClickListener(this);

        SharedPreferences sharedPreferences = context.getSharedPreferences("localdefault", Context.MODE_PRIVATE);
        musicSetting = sharedPreferences.getString("isopenmusic", "0");
        likeIcon = findViewById(R.id.iv_dianzan);
        likeCountText = findViewById(R.id.tv_dianzan_num);
        commentCountText = findViewById(R.id.tv_comment_num);
        contentEdit = findViewById(R.id.content_et);
        watermarkImage = findViewById(R.id.iv_shuiyin);

        shareCountText = findViewById(R.id.sharetext);
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        // The height is looked up from the platform's "status_bar_height" dimension. If that
        // resource is not found, the id is 0 and no padding is added.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void lockTouch() {
        Log.i("DDD", "lock");
        isLocked = true;
    }

    private void unlockTouch() {
        Log.i("DDD", "unlock");
        isLocked = false;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        Log.i("SmallRedBookVideo", "onPrepared");

        // Once the video is prepared, the watermark image is hidden after 3000 ms.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                watermarkImage.setVisibility(View.GONE);
            }
        };

        // 延时隐藏
        Handler handler = new Handler();
        handler.postDelayed(runnable, 3000);


    }

    @Override
    public void startWindowFullscreen() {
        Log.i("SmallRedBookVideo", "startWindowFullscreen");
        // A taller-than-wide video opens in portrait full screen. Equal or wider video uses the
        // base class's default full screen.
        if (cn.jzvd.JZMediaManager.instance().currentVideoHeight > cn.jzvd.JZMediaManager.instance().currentVideoWidth) {
            super.startWindowFullscreenPortrait();
        } else {
            super.startWindowFullscreen();
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
        Log.i("SmallRedBookVideo", "startVideo");
    }

    @Override
    public void startWindowTiny() {
        super.startWindowTiny();
        Log.i("SmallRedBookVideo", "startWindowTiny");
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        Log.i("SmallRedBookVideo", "onStatePreparing");
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Log.i("SmallRedBookVideo", "onStatePlaying");
        // For example, the default "0" sets both channels to volume 1.0, while "1" sets both to
        // 0.0. musicMuted records which branch was taken.
        if (musicSetting.equalsIgnoreCase("0")) {
            musicMuted = false;
            cn.jzvd.JZMediaManager.instance().jzMediaInterface.setVolume(1.0F, 1.0F);//打开声音
        } else {
            musicMuted = true;
            cn.jzvd.JZMediaManager.instance().jzMediaInterface.setVolume(0.0F, 0.0F);//关闭声音
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        Log.i("SmallRedBookVideo", "onStatePause");
    }

    @Override
    public void onStateError() {
        super.onStateError();
        Log.i("SmallRedBookVideo", "onStateError");
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        Log.i("SmallRedBookVideo", "onStateAutoComplete");

    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        Log.i("SmallRedBookVideo", "changeUiToComplete");
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        Log.i("SmallRedBookVideo", "onStateNormal");
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Log.i("SmallRedBookVideo", "changeUiToPlayingShow");
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        Log.i("SmallRedBookVideo", "changeUiToPauseClear");
    }


    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
        Log.i("SmallRedBookVideo", "changeUiToPreparing");
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        Log.i("SmallRedBookVideo", "changeUiToPauseShow");
    }
    @Override
    public void changeUiToError() {
        super.changeUiToError();
        Log.i("SmallRedBookVideo", "changeUiToError");
    }
    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        Log.i("SmallRedBookVideo", "changeUiToPlayingClear");
    }
    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        Log.i("SmallRedBookVideo", "onInfo");
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        Log.i("SmallRedBookVideo", "onError");
    }

    public void pauseVideo() {//只管暂停视频
        // This reports the pause as a user action, pauses the shared media manager, and then runs
        // the pause-state callback so the UI matches.
        onEvent(cn.jzvd.JZUserAction.ON_CLICK_PAUSE);
        cn.jzvd.JZMediaManager.instance().pause();
        onStatePause();
    }

    public void resumeVideo() {//只管播放视频
        // This mirrors pauseVideo: it reports the resume action, restarts the shared media
        // manager, and reruns onStatePlaying, which reapplies the mute preference.
        onEvent(cn.jzvd.JZUserAction.ON_CLICK_RESUME);
        cn.jzvd.JZMediaManager.start();
        onStatePlaying();
    }

    public boolean isCurrentPlaying() {
        return cn.jzvd.JZMediaManager.isPlaying();
    }

    public interface VideoActionListener {
        void onAction(String action);
    }

    public void setListener(VideoActionListener listener) {
        this.listener = listener;
    }

    /**
     * The double-press window, in milliseconds, measured between the event times of two
     * consecutive ACTION_DOWNs.
     */
    static final int DOUBLE_TAP_INTERVAL = 500;

    float downX;
    float downY;
    float upX;
    private long downTime;
    private long upTime;
    int downXInt = 0;
    int downYInt = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event still reaches the base class's onTouch after this switch, so the base
        // player's own gestures keep working.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                downX = event.getX();
                downY = event.getY();

                downXInt = (int) event.getX();
                downYInt = (int) event.getY();

                // 记录触摸事件的时间
                downTime = System.currentTimeMillis();
                LogUtil.log("mouse", "onTouch: 双击");
                if (!isLongPressing) {
                    // 延迟一段时间后执行单击操作
                    handler.postDelayed(delayedClickRunnable, 350);
                }
                // For example, presses at event times 1000 and 1300 are 300 ms apart, under 500,
                // so the second press flips the player between playing and paused.
                if (event.getEventTime() - lastClickTime < DOUBLE_TAP_INTERVAL) {
                    if (cn.jzvd.JZMediaManager.instance().isPlaying()) {
                        pauseVideo();
                    } else {
                        resumeVideo();
                    }
                }
                lastClickTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_MOVE:
                int mx = (int) event.getX();
                int my = (int) event.getY();
                int absMx = Math.abs(mx - downXInt);
                int absMy = Math.abs(my - downYInt);

                Log.i("mouse", "UP-->absMx=" + absMx + "; absMx=" + absMy);

                // A drift of more than 50 px on either axis cancels the pending "down" action.
                if (absMx > 50 || absMy > 50) {
                    handler.removeCallbacks(delayedClickRunnable);
                    isLongPressing = false;
                }
                if (absMx >= 5 && absMy >= 5) {
                    isLongPressing = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 用户松手时记录时间
                upTime = System.currentTimeMillis();
                upX = event.getX();

                int upXInt = (int) event.getX();
                int upYInt = (int) event.getY();
                absMx = Math.abs(upXInt - downXInt);
                absMy = Math.abs(upYInt - downYInt);
                Log.i("mouse", "UP-->mx=" + absMx + "; my=" + absMy);
                // A release within 50 px on both axes and at most 350 ms after the press counts as
                // a tap, and the pending action is withdrawn. For example, a 200 ms tap that moved
                // 3 px sends nothing.
                if (!(absMx > 50 || absMy > 50)) {
                    if ((upTime - downTime) <= 350) {
                        // 如果时间过短则视为点击事件
                        handler.removeCallbacks(delayedClickRunnable);

                    }
                }

                if (isLongPressing) {
                    isLongPressing = false;
                }

                break;
            default:
                // Other actions, such as a cancel, withdraw the pending "down" action unless a
                // long press is flagged.
                if (!isLongPressing) {
                    handler.removeCallbacks(delayedClickRunnable);
                }
                break;
        }
        return super.onTouch(v, event);
    }

    // 判断是否是轻触手势
    private boolean isTapGesture(float downX, float downY, float upX, float upY, long downTime, long upTime, long tapTimeout) {
        float deltaX = Math.abs(upX - downX);
        float deltaY = Math.abs(upY - downY);

        // 移动距离不超过 10 像素，并且触摸事件持续时间不少于 tapTimeout
        return deltaX <= 10 && deltaY <= 10 && (upTime - downTime) >= tapTimeout;
    }

    private Handler handler = new Handler();

    private boolean isLongPressing = false;

    // 延迟执行的单击操作
    private Runnable delayedClickRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener must be set before a press is held long enough for this to run. The
            // removal below clears any other queued copies of this runnable, so a single press
            // yields one action.
            listener.onAction("down");
            // 在延迟执行完成后移除Runnable
            handler.removeCallbacks(delayedClickRunnable);
        }
    };

    @Override
    public void onClick(View view) {
        // super runs first so the base player still handles its own controls. Ids not listed below
        // produce no listener action here.
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.back:
                listener.onAction("finish");
                break;
            case R.id.ll_dianzan:
                listener.onAction("dianzan");
                break;
            case R.id.ll_share:
                listener.onAction("share");
                break;
            default:
        }
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
        // The string must parse as a number. Values of 10000 and above are divided by 10000 and
        // shown with R.string.wan appended. For example, 20000 gives "2.0", which contains ".0"
        // and so becomes "2". 12345 gives "1.2345", which is cut to one decimal as "1.2".
        Double likes = Double.valueOf(likeCount);
        if (likes >= 10000) {
            Double inTenThousands = likes / 10000;
            String str = inTenThousands.toString();
            if (str.indexOf(".0") != -1) {
                str = str.substring(0, str.indexOf("."));
            } else {
                str = str.substring(0, str.indexOf(".") + 2);
            }
            str = str + getResources().getString(R.string.wan);
            likeCountText.setText(str);
        } else {
            likeCountText.setText(likeCount);
        }
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
        // Only "1", in any case, selects the red icon. Anything else, including an empty string,
        // shows the grey one.
        if (isLike.equalsIgnoreCase("1")) {
            likeIcon.setImageResource(R.drawable.dianzan_red);
        } else {
            likeIcon.setImageResource(R.drawable.dianzan_hui);
        }
    }

    /**
     * Same rule as setLikeCount. Example: 35000 shows "3.5" with the R.string.wan suffix, and
     * 9999 is shown as given.
     */
    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
        Double shares = Double.valueOf(shareCount);
        if (shares >= 10000) {
            Double inTenThousands = shares / 10000;
            String str = inTenThousands.toString();
            if (str.indexOf(".0") != -1) {
                str = str.substring(0, str.indexOf("."));
            } else {
                str = str.substring(0, str.indexOf(".") + 2);
            }
            str = str + getResources().getString(R.string.wan);
            shareCountText.setText(str);
        } else {
            shareCountText.setText(shareCount);
        }
    }

    public String getShareCount() {
        return shareCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getIsLike() {
        return isLike;
    }

    public int getProgress() {
        // This reads the progress from the base class's bottom progress bar.
        return bottomProgressBar.getProgress();

    }
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
