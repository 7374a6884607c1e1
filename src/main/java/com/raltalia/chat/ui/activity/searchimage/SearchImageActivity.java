/*
 * Shows one category's images, chosen by the "pid" extra, in a three-column grid that pages
 * through pull-to-refresh and load-more. Each refresh or load-more calls the presenter's
 * loadSearchResults with the current page. The presenter answers through showLoading, hideLoading
 * and showResults, which merge the page into dataList according to the refresh layout's current
 * state. Tapping an image opens a popup: its save button downloads the bitmap with Glide and
 * writes it to external storage, and its share button opens the social share board.
 */
package com.raltalia.chat.ui.activity.searchimage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.raltalia.chat.R;
import com.raltalia.chat.adapter.SearchImageAdapter;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.util.EventBusUtil;
import com.raltalia.chat.util.EventMessage;
import com.raltalia.chat.ui.mvp.MVPBaseActivity;
import com.raltalia.chat.weight.ImagePopupWindow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchImageActivity extends MVPBaseActivity<SearchImageContract.SearchView, SearchImagePresenter> implements SearchImageContract.SearchView, View.OnClickListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    SearchImageAdapter adapter;
    @BindView(R.id.rl_back)
    ImageView rl_back;
    /**
     * Page number sent with each request. It is reset to 1 on the initial load, on refresh and on
     * an empty-view retry, and it is incremented before each load-more.
     */
    int page;
    String type = "2";
    String uid = "";
    View emptyView;
    List<SearchResultBean.DataBeanX.DataBean> dataList;
    int offset = 0;//默认偏移为0
    @BindView(R.id.texttitle)
    TextView texttitle;
    String pid = "";
    String title = "";
    String channel = "";

    private ShareAction shareAction;
    private UMShareListener shareListener;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_searchimage;
    }

    @Override
    public void showLoading() {
        // While refreshing or loading more, the refresh layout already shows its own header or
        // footer, so the progress dialog appears only for the initial load and the empty-view
        // retry.
        if (!refreshLayout.getState().equals(com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing) && !refreshLayout.getState().equals(com.scwang.smart.refresh.layout.constant.RefreshState.Loading)) {
            showProgressDialog(R.string.loading);
        }

    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    public void saveBitmap(final Bitmap bitmap) {
        // The Runnable is posted to the main looper, so the save and the toast run on the main
        // thread whichever thread calls this method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Files go to a "Chat" folder at the external storage root and are named by the
                // current time in milliseconds with a .jpg suffix.
                String rootDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Chat";

                String fileName = System.currentTimeMillis() + ".jpg";//保存的时候，自定义文件名

                String path = rootDir + File.separator + fileName;
                if (ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG)) {

                    ToastUtils.showShort("图片已保存到" + path, 1);
                    Uri uri = Uri.fromFile(new File(path));
                    // The media-scan broadcast lets gallery apps see the new file without waiting
                    // for a full rescan.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent);


                } else {

                    ToastUtils.showShort("保存失败，请重试");

                }

            }
        });

    }

    @Override
    public void showResults(List<SearchResultBean.DataBeanX.DataBean> list) {
        // The clear must come before the addAll below, so a pull-to-refresh replaces the list with
        // page 1 instead of appending to it.
        if (refreshLayout.getState().equals(com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing)) {
            dataList.clear();
            refreshLayout.finishRefresh();
        }
        // A load-more that returns no items puts the footer into its no-more-data state, which
        // shows the no_more_data text set in onCreate. For example, if page 4 comes back empty,
        // finishLoadMoreWithNoMoreData is called instead of finishLoadMore.
        if (refreshLayout.getState().equals(com.scwang.smart.refresh.layout.constant.RefreshState.Loading)) {
            if (list.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        dataList.addAll(list);
        // With nothing to show, the empty view is set and the grid is swapped for a one-column
        // list; the grid comes back once items arrive.
        if (dataList.size() == 0) {
            adapter.setEmptyView(emptyView);
            recyclerview.setLayoutManager(new LinearLayoutManager(this));
        } else if (!(recyclerview.getLayoutManager() instanceof GridLayoutManager)) {
            // The grid is rebuilt only when the empty-state list had replaced it, so ordinary page
            // updates keep the current layout manager.
            recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // REFRESH_FOOTER_NOTHING is a static field on ClassicsFooter, so this text applies to
        // every ClassicsFooter shown afterwards, not just this screen's.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getResources().getString(R.string.no_more_data);
        refreshLayout = findViewById(R.id.refreshLayout);
        page = 1;
        try {
            // The channel is read from the manifest meta-data entry JPUSH_CHANNEL. Any exception,
            // including a missing meta-data bundle, falls back to "default".
            channel = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("JPUSH_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            channel = "default";
        }

        // pid and title come from the launching intent and are null if those extras are absent.
        pid = getIntent().getStringExtra("pid");
        title = getIntent().getStringExtra("title");
        texttitle.setText(title);
        dataList = new ArrayList<>();
        // uid comes from the "userinfo" preferences and is empty when none is stored.
        uid = SPUtils.getInstance("userinfo").getString("uid", "");

        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能

        // The parent is passed only so the inflated view gets matching layout params. With
        // attachToRoot false, it is not added to the hierarchy and is handed to the adapter later
        // as its empty view.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerview.getParent(), false);
        emptyView.findViewById(R.id.ll_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view retries from page 1.
                page = 1;
                presenter.loadSearchResults(type, "", uid, (page) + "", offset + "", pid, channel);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {//下拉刷新  上拉加载
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                page = 1;
                presenter.loadSearchResults(type, "", uid, (page) + "", offset + "", pid, channel);
            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // For example, after the first page and two load-mores, page is 3 here.
                page = page + 1;
                presenter.loadSearchResults(type, "", uid, (page) + "", offset + "", pid, channel);
            }
        });


        //每行3列的网格布局
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(manager);
        adapter = new SearchImageAdapter(this, this, R.layout.searchimage_item, dataList);
        recyclerview.setAdapter(adapter);
        rl_back.setOnClickListener(this);
        // This is the initial load. The refresh layout is idle at this point, so showLoading shows
        // the progress dialog.
        presenter.loadSearchResults(type, "", uid, (page) + "", offset + "", pid, channel);


        adapter.setImageClickListener(new SearchImageAdapter.ImageClickListener() {
            @Override
            public void onImageClick(final String imageUrl) {
                // A new popup is created for each tap and anchored at the bottom of the R.id.main
                // view.
                final ImagePopupWindow popupWindow = new ImagePopupWindow(SearchImageActivity.this);
                popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
                RelativeLayout cancelLayout = popupWindow.cancelLayout;
                RelativeLayout saveLayout = popupWindow.saveLayout;
                RelativeLayout shareLayout = popupWindow.shareLayout;
                cancelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                saveLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Glide fetches the image asynchronously. saveBitmap runs once the bitmap
                        // is ready, by which time the popup has already been dismissed below.
                        com.bumptech.glide.Glide.with(SearchImageActivity.this).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                saveBitmap(resource);
                            }
                        });
                        popupWindow.dismiss();
                    }
                });
                shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("expression", imageUrl + "path");
                        shareImage(imageUrl);
                        popupWindow.dismiss();
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the share target's activity are forwarded to the share SDK so that it can
        // deliver its share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a share board limited to the two platforms in setDisplayList. Choosing one builds a
     * second ShareAction that shares the image by URL to that platform. Each call replaces the
     * stored shareAction and shareListener.
     */
    public void shareImage(final String imageUrl) {
        shareListener = new ShareListener(this);
        shareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMImage image = new UMImage(SearchImageActivity.this, imageUrl);
                        new ShareAction(SearchImageActivity.this).withMedia(image)
                                .setPlatform(share_media).setCallback(shareListener).share();

                    }
                });
        shareAction.open();
    }

    /**
     * The activity is held only through a weak reference, so the share SDK keeping this callback
     * does not keep the activity alive. Each of its callbacks does nothing.
     */
    private static class ShareListener implements UMShareListener {
        private WeakReference<Activity> activityRef;

        private ShareListener(SearchImageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and a tap on it closes the
        // screen.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    /**
     * EventBus delivers this on the main thread; a "pay_result" event redraws every grid item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage<String> message) {
        if (EventBusUtil.isKeyMatch("pay_result", message)) {
            adapter.notifyDataSetChanged();
        }
    }
}
