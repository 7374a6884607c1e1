/*
 * Shows a vertically paging list of videos, one item per screen, and plays the one that is almost
 * fully visible. onCreate reads the user id, video id and channel, then asks the presenter for
 * page 1. The presenter answers through the VideoPlayView callbacks, which append videos or update
 * the like and share counts on the visible item. Item actions arrive through the adapter listener,
 * which stores the tapped index in position, and every later result handler reads that shared
 * field. Scroll state changes decide when playVisibleVideos starts or pauses players and when the
 * next page is fetched.
 */
package com.raltalia.chat.ui.activity.videoplay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.SPUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.raltalia.chat.App;
import com.raltalia.chat.R;
import com.raltalia.chat.adapter.VideoPlayAdapter;
import com.raltalia.chat.bean.VideoPlayBean;
import com.raltalia.chat.util.LogUtil;
import com.raltalia.chat.ui.common.BaseActivity;
import com.raltalia.chat.ui.fragment.video.SmallRedBookVideo;
import com.raltalia.chat.ui.mvp.MVPBaseActivity;
import com.raltalia.chat.weight.ImagePopupWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayActivity extends MVPBaseActivity<VideoPlayContract.VideoPlayView, VideoPlayPresenter> implements VideoPlayContract.VideoPlayView {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Adapter positions of the first and last visible items, refreshed in onScrolled; onLikeResult
     * and onShareReported refresh firstVisiblePos again before mapping position to a child view.
     */
    private int firstVisiblePos, lastVisiblePos;
    VideoPlayAdapter adapter;
    List<VideoPlayBean.DataBean> dataList;
    /**
     * Index into dataList of the item last acted on through the adapter listener; like results,
     * share reports, download completion and onResume all read it.
     */
    int position;
    /**
     * Page number sent to loadVideos, starting at 1 and raised by one each time playVisibleVideos
     * fetches more.
     */
    int page;
    String userId;
    /**
     * When true and the "weixin" entry in the "share" preferences is "1", onResume reports one
     * share and resets both.
     */
    boolean awaitingWeixinShare;
    String videoId;
    String emptyText = "";
    private ShareAction shareAction;
    private UMShareListener shareListener;
    /**
     * currentPosition holds the first visible position from the last time scrolling went idle, and
     * prevPosition the one from when the last drag began; comparing them tells whether a drag
     * landed on a new page.
     */
    private int currentPosition;
    private int prevPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_videoplay;
    }

    /**
     * The page at drag start is recorded. When scrolling goes idle, playback runs only if the
     * first visible item changed, so a drag that snaps back to the same page does not restart the
     * video: the video paused while settling plays on.
     */
    private void setupScrollListener() {
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerview, int newState) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerview.getLayoutManager();
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        currentPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        if (prevPosition != currentPosition) {
                            playVisibleVideos(recyclerview);
                        } else {
                            Jzvd.goOnPlayOnResume();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Records the start page, then runs playVisibleVideos with the range last
                        // seen by onScrolled.
                        prevPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        playVisibleVideos(recyclerview);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // currentPosition still holds the page from the previous idle state here,
                        // so the player is paused only when the drag began on that same page.
                        if (prevPosition == currentPosition) {
                            Jzvd.goOnPlayOnPause();
                        }
                        break;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerview, int dx, int dy) {

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerview.getLayoutManager();
                // Updated on every scroll step so that playVisibleVideos, called from the state
                // changes, sees the latest range.
                firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands activity results to the share API so it can finish the share flow it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        awaitingWeixinShare = false;
        dataList = new ArrayList<VideoPlayBean.DataBean>();
        page = 1;
        // An empty string is used when no uid is stored, and it is still sent as uid.
        userId = SPUtils.getInstance("userinfo").getString("uid", "");
        videoId = getIntent().getStringExtra("id");

        // Snaps each scroll so that it stops on a single item, giving one video per screen.
        PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(recyclerview);
        // Reads the JPUSH_CHANNEL manifest meta-data. Any exception, including the
        // NullPointerException thrown when the app has no meta-data bundle, falls back to
        // "default".
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("JPUSH_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            channel = "default";
        }

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoPlayAdapter(R.layout.layout_videoplayitem, dataList);
        recyclerview.setAdapter(adapter);
        // Sends "0" when is_member is missing or "0", and "1" for any other stored value, as the
        // fourth loadVideos argument.
        if (SPUtils.getInstance("userinfo").getString("is_member", "0").equalsIgnoreCase("0")) {
            presenter.loadVideos(videoId, userId, page + "", "0", channel);
        } else {
            presenter.loadVideos(videoId, userId, page + "", "1", channel);
        }
        setupScrollListener();
        adapter.setListener(new VideoPlayAdapter.OnVideoActionListener() {
            @Override
            public void onAction(int pos, String type) {
                // Stored before branching so that the asynchronous results of this action can find
                // the item again.
                position = pos;

                if (type.equals("finish")) {
                    finish();
                } else if (type.equals("dianzan")) {
                    // dian 1 means the item is liked now, so type "2" asks to undo and "1" asks to
                    // like; dian flips only in onLikeResult after the server answers code "1".
                    if (dataList.get(position).getDian() == 1) {
                        presenter.likeVideo(dataList.get(position).getId() + "", userId, "2");
                    } else {
                        presenter.likeVideo(dataList.get(position).getId() + "", userId, "1");
                    }

                } else if (type.equals("share")) {
                    // The share action saves a local copy of the video, and the download's
                    // completed callback then reports a share for this item.
                    String videoRealUrl = dataList.get(position).getVideo();

                    // Keeps the text from the last dot, e.g. ".../clip.mp4" gives ".mp4". The URL
                    // must contain a dot, since lastIndexOf returns -1 otherwise and substring(-1)
                    // throws.
                    String videoEndLink = videoRealUrl.substring(videoRealUrl.lastIndexOf("."));

                    // The file goes into a Chat folder on external storage, named by the current
                    // time in milliseconds plus the extension, e.g. Chat/<millis>.mp4, so repeated
                    // saves get distinct names.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Chat" + File.separator + System.currentTimeMillis() + videoEndLink;

                    BaseDownloadTask task = createDownloadTask(videoRealUrl, path);

                    // The loading dialog shown by createDownloadTask stays up until completed or
                    // error dismisses it.
                    task.start();

                } else if (type.equals("down")) {
                    ImagePopupWindow popup = new ImagePopupWindow(VideoPlayActivity.this);
                    // The popup opens at the bottom, anchored to the R.id.ll view; its share entry
                    // is hidden, so only save and cancel are offered.
                    popup.showAtLocation((View) VideoPlayActivity.this.findViewById(R.id.ll), Gravity.BOTTOM, 0, 0);
                    RelativeLayout cancelLayout = popup.cancelLayout;
                    RelativeLayout saveLayout = popup.saveLayout;
                    popup.saveText.setText("保存到相册");
                    popup.shareLayout.setVisibility(View.GONE);

                    cancelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                        }
                    });

                    saveLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is read when save is tapped, not when the popup opened, and
                            // the file is named the same way as in the share branch.
                            String videoRealUrl = dataList.get(position).getVideo();

                            String videoEndLink = videoRealUrl.substring(videoRealUrl.lastIndexOf("."));

                            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Chat" + File.separator + System.currentTimeMillis() + videoEndLink;

                            BaseDownloadTask task = createDownloadTask(videoRealUrl, path);

                            task.start();

                            popup.dismiss();
                        }
                    });


                }
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player so nothing keeps playing while the screen is away; onResume starts
        // the visible one again.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playVisibleVideos(recyclerview);

        String flag = SPUtils.getInstance("share").getString("weixin", "0");
        // The flag and the stored preference are both reset before reporting, so a later resume
        // cannot report the same share twice.
        if (awaitingWeixinShare && flag.equalsIgnoreCase("1")) {
            awaitingWeixinShare = false;
            SPUtils.getInstance("share").put("weixin", "0");
            presenter.reportShare(dataList.get(position).getId() + "");
        }

    }

    /**
     * Builds a FileDownloader task that writes the video to path, but does not start it; the
     * caller must call start. The loading dialog appears as soon as the task is built and is
     * dismissed in completed or error.
     */
    private BaseDownloadTask createDownloadTask(String videoRealUrl, String path) {
        LogUtil.log("hel", "onLoadingTask: ");

        showLoadingDialog("正在下载...");

        // setPath with false treats path as a file, not a folder. Progress callbacks are capped at
        // 300 per download and spaced at least 1000 ms apart, and the speed is updated every 400
        // ms.
        BaseDownloadTask mTask = FileDownloader.getImpl()
                .create(videoRealUrl)
                .setPath(path, false)
                .setCallbackProgressTimes(300)
                .setCallbackProgressMinInterval(1000)
                .setMinIntervalUpdateSpeed(400);

        mTask.setListener(new FileDownloadSampleListener() {
            @Override
            protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                super.progress(baseDownloadTask, soFarBytes, totalBytes);
                // The float cast makes this a fraction, e.g. 512 of 2048 bytes logs 0.25. A total
                // of 0 gives NaN or Infinity instead of an exception.
                LogUtil.log("hel", "progress: " + (float) soFarBytes / totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask baseDownloadTask) {
                super.completed(baseDownloadTask);
                BaseActivity.showToast("视频已保存到" + path, Toast.LENGTH_LONG);
                // Broadcasting a media scan for the file makes it show up in the gallery.
                Uri fileUri = Uri.fromFile(new File(path));
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                sendBroadcast(intent);

                // A finished download counts as a share for the item at position, whether the
                // share action or the save action started it.
                presenter.reportShare(dataList.get(position).getId() + "");

                LogUtil.log("hel", "completed: ");

                dismissLoadingDialog();
            }

            @Override
            protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                super.error(baseDownloadTask, throwable);
                LogUtil.log("hel", "error: ");
                dismissLoadingDialog();
                Toast.makeText(App.appContext, "下载出错，请重试", Toast.LENGTH_SHORT).show();

            }
        });

        return mTask;
    }


    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onLikeResult(String code, String msg) {

        // Refreshes firstVisiblePos so that position minus it gives the child index, e.g. position
        // 7 with first visible 7 reads child 0.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerview.getLayoutManager();
        firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
        BaseActivity.showShortToastMessage(msg);

        // Only code "1" changes local state; any other code just shows msg.
        if (code.equalsIgnoreCase("1")) {

            Log.i("videoposition", code + "---" + (position - firstVisiblePos));

            SmallRedBookVideo bookVideo = recyclerview.getChildAt(position - firstVisiblePos).findViewById(R.id.videoplayer);

            // The count is parsed from the player's current text, with null or empty read as 0;
            // e.g. "12" on a liked item becomes 11, and dian becomes 0.
            String s = bookVideo.getLikeCount();
            int count = 0;
            if (s != null && s.length() != 0) {
                count = Integer.parseInt(s);
            }
            if (dataList.get(position).getDian() == 1) {
                dataList.get(position).setDian(0);
                bookVideo.setIsLike("0");
                count -= 1;
            } else {
                bookVideo.setIsLike("1");
                count += 1;
                dataList.get(position).setDian(1);
            }

            dataList.get(position).setPost_like(count);
            bookVideo.setLikeCount(count + "");

        }


    }

    /**
     * Opens a share board offering WEIXIN and WEIXIN_CIRCLE. Picking one shares a UMVideo of
     * videoRealUrl titled materialTitle, with a UMImage built from the same URL as thumbnail, and
     * WeakShareListener reports the share on success.
     */
    public void shareVideo(String videoRealUrl, String materialTitle, String coverUrl) {
        shareListener = new WeakShareListener(this);
        shareAction = new ShareAction(VideoPlayActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMVideo video = new UMVideo(videoRealUrl);
                        UMImage image = new UMImage(VideoPlayActivity.this, videoRealUrl);
                        video.setTitle(materialTitle);
                        video.setThumb(image);
                        new ShareAction(VideoPlayActivity.this)
                                .withMedia(video)
                                .setPlatform(share_media)
                                .setCallback(shareListener)
                                .share();
                    }
                });
        shareAction.open();

    }

    /**
     * Read from manifest meta-data in onCreate and sent with every loadVideos call.
     */
    String channel = "";

    /**
     * 播放屏幕内规定比例的item
     */
    private void playVisibleVideos(RecyclerView recyclerView) {
        // Reaching the last loaded item as a member fetches the next page. page is raised first,
        // so from page 1 the request asks for page 2, and it passes an empty member flag.
        String is_member = SPUtils.getInstance("userinfo").getString("is_member", "0");
        if (firstVisiblePos == dataList.size() - 1 && is_member.equalsIgnoreCase("1")) {
            page++;
            presenter.loadVideos(videoId, userId, page + "", "", channel);
        }

        // With only item 0 on screen, its player is started directly if it is idle or paused,
        // before the general check below.
        if (firstVisiblePos == 0 && lastVisiblePos == 0 && recyclerView.getChildAt(0) != null) {
            SmallRedBookVideo video = null;
            if (recyclerView != null && recyclerView.getChildAt(0) != null) {
                video = recyclerView.getChildAt(0).findViewById(R.id.videoplayer);
            }
            if (video != null && (video.currentState == Jzvd.CURRENT_STATE_NORMAL || video.currentState == Jzvd.CURRENT_STATE_PAUSE)) {
                video.startVideo();
            }
        }

        // Walks the attached children in order and stops at the first player that is almost fully
        // shown; any child without a player, or whose player is not shown enough, triggers
        // Jzvd.goOnPlayOnPause.
        for (int i = 0; i <= lastVisiblePos && recyclerView != null && recyclerView.getChildAt(i) != null; i++) {
            SmallRedBookVideo jzVideoPlayerStandard = recyclerView.getChildAt(i).findViewById(R.id.videoplayer);
            if (jzVideoPlayerStandard == null) {
                Jzvd.goOnPlayOnPause();
                continue;
            }
            Rect rect = new Rect();
            jzVideoPlayerStandard.getLocalVisibleRect(rect);
            int videoHeight = jzVideoPlayerStandard.getHeight();
            // A player counts as shown when its visible part starts within 100 px of its top and
            // reaches its full height; with height 1920, rect 0..1920 plays, while rect 300..1920
            // does not.
            if (rect.top <= 100 && rect.bottom >= videoHeight) {
                // Only idle or paused players are started, so a player that is already playing is
                // not restarted.
                if (jzVideoPlayerStandard.currentState == Jzvd.CURRENT_STATE_NORMAL
                        || jzVideoPlayerStandard.currentState == Jzvd.CURRENT_STATE_PAUSE) {
                    jzVideoPlayerStandard.startVideo();
                }
                return;
            } else {
                Jzvd.goOnPlayOnPause();
            }
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialogResource(R.string.loading);
    }

    @Override
    public void onVideosLoaded(List<VideoPlayBean.DataBean> dataBeen) {
        // Each loaded page is appended, so earlier items keep their positions across loads.
        dataList.addAll(dataBeen);
        adapter.notifyDataSetChanged();
        adapter.addData(dataBeen);
    }

    @Override
    public void onShareReported(String code, String msg) {

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerview.getLayoutManager();
        firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();

        BaseActivity.showShortToastMessage(msg);

        // On code "1" the shown share count rises by one, counting from 0 when the text is null or
        // empty, e.g. "4" becomes "5", and the data item stores the same string.
        if (code.equalsIgnoreCase("1")) {
            SmallRedBookVideo bookVideo = recyclerview.getChildAt(position - firstVisiblePos).findViewById(R.id.videoplayer);

            String s = bookVideo.getShareCount();
            int sharingTimes = 0;
            if (s != null && s.length() != 0) {
                sharingTimes = Integer.parseInt(s);
            }

            sharingTimes += 1;
            dataList.get(position).setSharing_times(sharingTimes + "");

            bookVideo.setShareCount(sharingTimes + "");

        }


    }


    /**
     * Receives share callbacks. Only onResult acts, reporting a share for the item at position;
     * cancel, error and start are only logged.
     */
    private class WeakShareListener implements UMShareListener {

        private WeakReference<Activity> activityRef;

        private WeakShareListener(VideoPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.i("videoplayshare", "onCancel");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.i("videoplayshare", "onError");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            Log.i("videoplayshare", "onresult");
            presenter.reportShare("" + dataList.get(position).getId());


        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.i("videoplayshare", "onStart");
        }

    }
}
