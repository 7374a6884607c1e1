/*
 * Shows a list of expression groups that can be swapped for a grid of keyword search results,
 * paged through a pull-to-refresh layout. User actions set the isSearching flag and the page
 * counters, then call the presenter. These actions are the keyboard search key, the search row,
 * the clear icon, the delete key, pull, load-more and an empty-view tap. The presenter answers
 * through showExpressionList, showSearchResults or showError. Those callbacks read the refresh
 * layout's current state to decide whether to replace or append to the shared lists that back both
 * adapters. Tapping an image opens a popup that saves it to external storage or sends it through a
 * share board.
 */
package com.raltalia.chat.ui.fragment.expression;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.ExpressionDataBean;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.mvp.BaseMvpFragment;
import com.raltalia.chat.util.EventBusUtil;
import com.raltalia.chat.util.EventMessage;
import com.raltalia.chat.adapter.ExpressionGroupAdapter;
import com.raltalia.chat.adapter.SearchImageAdapter;
import com.raltalia.chat.weight.ImagePopupWindow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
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

/**
 * The fragment is its own MVP view and also the click listener for the search row and the clear
 * icon.
 */
public class ExpressionFragment extends BaseMvpFragment<ExpressionContract.ExpressionView,ExpressionPresenterImpl> implements ExpressionContract.ExpressionView, View.OnClickListener{
    /**
     * Sent as the type of every search; initView resets it to the same value.
     */
    String searchType="2";
    @BindView(R.id.rlsearch) RelativeLayout rlsearch;
    @BindView(R.id.imageclear) ImageView imageclear;
    @BindView(R.id.foundmore) ImageView foundmore;
    @BindView(R.id.recyclerview) RecyclerView recyclerview;
    @BindView(R.id.et_search)
    EditText et_search;
    View emptyView;
    SearchImageAdapter searchAdapter;
    ExpressionGroupAdapter expressionAdapter;
    SmartRefreshLayout refreshLayout;
    String searchKeyword;
    /**
     * Set by the key listener on a delete press and cleared only when the text then becomes empty,
     * telling afterTextChanged that the keyword was erased by hand.
     */
    boolean deleteKeyPressed;
    ClassicsFooter footer;
    boolean noMoreData;
    String userId="";
    /**
     * Page size passed to searchExpressions; initView sets it to 10.
     */
    int pageSize=0;
    String channel="";
    private ShareAction shareAction;
    private UMShareListener shareListener;
    /**
     * Both counters are 1-based, and load-more raises one before the request, so during a request
     * it names the page being asked for.
     */
    int expressionPage;//表情页数
    int searchPage;//搜索页面
    List<SearchResultBean.DataBeanX.DataBean> searchResultList;//搜索列表
    List<ExpressionDataBean.DataBeanX.DataBean> expressionList;//表情列表
    /**
     * Picks which adapter, counter and presenter call every pull, load-more and empty-view tap
     * uses.
     */
    boolean isSearching;//是否正在搜索

    /**
     * Returning true lets handleEvent receive event bus messages.
     */
    @Override
    public boolean isEventEnabled() {
        return true;
    }

    public ExpressionFragment() {
        Log.i("appchatexpression","expression");
    }

    @Override
    public int getLayoutId() {
        return (R.layout.layout_biaoqing);
    }

    @Override
    protected void initView(View parentView) {
        // All state is reset each time the view is built, so a rebuilt view starts again at page 1
        // of the plain expression list.
        expressionPage=1;
        searchPage=1;
        searchKeyword="";
        isSearching=false;
        searchType="2";
        pageSize=10;
        noMoreData=false;
        deleteKeyPressed=false;
        searchResultList=new ArrayList<>();
        expressionList=new ArrayList<>();
        try {
            // Reads the channel from the manifest meta-data key JPUSH_CHANNEL; any exception,
            // including a missing meta-data bundle, falls back to "default".
            ApplicationInfo appInfo = getActivity().getPackageManager()
                    .getApplicationInfo(getActivity().getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("JPUSH_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            channel="default";
        }
        // REFRESH_FOOTER_NOTHING is static, so this text applies to every ClassicsFooter, not only
        // this screen's.
        ClassicsFooter.REFRESH_FOOTER_NOTHING=getResources().getString(R.string.no_more_data);
        refreshLayout=parentView.findViewById(R.id.refreshLayout);
        // The user id comes from the "userinfo" preferences, empty when no uid is stored, and is
        // sent with each search.
        userId= SPUtils.getInstance("userinfo").getString("uid","");
        et_search.setHint("请输入您想搜索的表情");
        foundmore.setVisibility(View.GONE);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Inflated against the RecyclerView's parent without attaching it, so an adapter can show
        // it when its list is empty.
        emptyView =getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerview.getParent(), false);
        // 设置空视图View
        emptyView.findViewById(R.id.ll_empty).setOnClickListener(
                (v)->{
                    // Tapping the empty view retries page 1 of whichever mode is active.
                    if (isSearching){
                        searchPage=1;
                        presenter.searchExpressions(searchType,searchKeyword,userId,""+searchPage,""+pageSize,channel);
                    }else {
                        expressionPage=1;
                        presenter.loadExpressions(""+expressionPage,channel);
                    }
                }
        );
        // 设置下拉刷新和上拉加载
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 下拉监听
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull restarts at page 1; the result callback then clears the old items because
                // the layout is still in the Refreshing state.
                if (isSearching){
                    searchPage=1;
                    presenter.searchExpressions(searchType,searchKeyword,userId,""+searchPage,""+pageSize,channel);
                }else {
                    expressionPage=1;
                    presenter.loadExpressions(""+expressionPage,channel);
                }
            }
            // 上拉监听
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: expressionPage 3 becomes 4 and "4" is sent; if the request fails,
                // showError brings it back to 3.
                if (isSearching){
                    searchPage++;
                    presenter.searchExpressions(searchType,searchKeyword,userId,""+searchPage,""+pageSize,channel);
                }else {
                    expressionPage++;
                    presenter.loadExpressions(""+expressionPage,channel);
                }
            }
        });
        // Starts in list mode with the expression adapter. The search adapter is built now but
        // attached only when a search starts. Both adapters hold the same list objects that the
        // callbacks fill.
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        expressionAdapter = new ExpressionGroupAdapter(getActivity(),getActivity(), R.layout.layout_expressionitem, expressionList);
        recyclerview.setAdapter(expressionAdapter);
        searchAdapter=new SearchImageAdapter(getActivity(),getActivity(),R.layout.searchimage_item,searchResultList);

        searchAdapter.setImageClickListener(new SearchImageAdapter.ImageClickListener() {
            @Override
            public void onImageClick(final String imageUrl) {
                // Each tap builds a new popup at the bottom of the activity's main view, and each
                // of its three buttons dismisses it.
                final ImagePopupWindow popup = new ImagePopupWindow(getActivity());
                popup.showAtLocation((View) getActivity().findViewById(R.id.main),
                        Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
                //cancelButton
                RelativeLayout cancelView=popup.cancelLayout;
                RelativeLayout saveView=popup.saveLayout;
                RelativeLayout shareView=popup.shareLayout;
                cancelView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
                saveView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Glide loads the bitmap asynchronously, so the popup closes at once and
                        // saveBitmap runs later when the image is ready.
                        Glide.with(getActivity())
                                .asBitmap()
                                .load(imageUrl).
                                into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        saveBitmap(resource);
                                    }
                                });
                        popup.dismiss();
                    }
                });
                shareView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Log.i("expression",imageUrl+"path");
                        shareImage(imageUrl);
                         popup.dismiss();
                    }
                });
            }
        });
        expressionAdapter.setExpressionSelectListener(new ExpressionGroupAdapter.ExpressionSelectListener() {
            @Override
            public void onExpressionSelected(final String imageUrl) {
                // Same popup and actions as for search results, for an image picked inside an
                // expression group.
                final ImagePopupWindow popup = new ImagePopupWindow(getActivity());
                popup.showAtLocation((View) getActivity().findViewById(R.id.main),
                        Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
                //cancelButton
                RelativeLayout cancelView=popup.cancelLayout;
                RelativeLayout saveView=popup.saveLayout;
                RelativeLayout shareView=popup.shareLayout;
                cancelView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
                saveView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Glide.with(getActivity())
                                .asBitmap()
                                .load(imageUrl).
                                into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        saveBitmap(resource);
                                    }
                                });
                        popup.dismiss();
                    }
                });
                shareView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Log.i("expression",imageUrl+"path");
                        shareImage(imageUrl);
                        popup.dismiss();
                    }
                });
            }
        });
        //键盘删除事件
        et_search.setOnKeyListener((v, keyCode, event) -> {
            //首先判断是删除键
            if (keyCode== KeyEvent.KEYCODE_DEL){
                deleteKeyPressed=true;
            }
            // Returning false lets the EditText still handle the key, so the character is deleted
            // as usual.
            return false;
        });
        //键盘搜索事件
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Searches only on the keyboard's search action; the keyword is trimmed, so
                    // whitespace-only input counts as empty.
                    searchKeyword=et_search.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchKeyword)) {
                        expressionPage=1;
                        // Ending a running pull or load-more first returns the layout to idle, so
                        // the search callback appends to the freshly cleared list instead of
                        // reading a stale Refreshing or Loading state.
                        if (refreshLayout.getState().equals(RefreshState.Refreshing)){
                            refreshLayout.finishRefresh();
                        }

                        if (refreshLayout.getState().equals(RefreshState.Loading)){
                            refreshLayout.finishLoadMore();
                        }
                        isSearching=true;
                        searchPage=1;
                        expressionPage=1;
                        // Clears any no-more-data state left by the expression list so load-more
                        // works again for the new results.
                        refreshLayout.setNoMoreData(false);
                        expressionList.clear();//清空表情列表
                        searchResultList.clear();//清空搜索列表
                        // Only the adapter is swapped here; showSearchResults sets the grid once
                        // page 1 returns items.
                        recyclerview.setAdapter(searchAdapter);
                        presenter.searchExpressions(searchType,searchKeyword,userId,""+searchPage,""+pageSize,channel);

                    } else {
                        isSearching=false;
                        ToastUtils.showShort("请输入您想搜索的表情");
                    }
                    // Returning true consumes the search action even when the keyword was empty.
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String searchText = et_search.getText().toString().trim();
                // An empty field hides the clear icon. Switching back to the expression list needs
                // both an earlier delete key press and an active search.
                if (searchText == null || searchText.length() == 0) {
                    imageclear.setVisibility(View.GONE);
                    if (deleteKeyPressed){
                        deleteKeyPressed=false;
                        if (isSearching){
                            isSearching=false;
                            expressionList.clear();//清空表情列表
                            searchResultList.clear();//清空搜索列表
                            expressionPage=1;
                            refreshLayout.setNoMoreData(false);
                            // The layout manager is reset because search mode may have left a
                            // three-column grid in place.
                            recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerview.setAdapter(expressionAdapter);
                            presenter.loadExpressions(""+expressionPage,channel);

                        }
                    }
                } else {
                    imageclear.setVisibility(View.VISIBLE);
                }
            }
        });
        // The first expression page is requested only after all listeners are in place.
        presenter.loadExpressions(""+expressionPage,channel);
        imageclear.setOnClickListener(this);
        rlsearch.setOnClickListener(this);
    }



    /**
     * 显示刷新框
     */
    @Override
    public void showLoading() {
        // During a pull or load-more the header or footer already shows progress, so the dialog
        // appears only for other requests, such as a new search or an empty-view retry.
        if (!refreshLayout.getState().equals(RefreshState.Refreshing)&&!refreshLayout.getState().equals(RefreshState.Loading)){
            showLoadingDialog(R.string.loading);
        }
    }

    @Override
    public void hideLoading() {
        // The presenter calls this before it handles each response or failure, whether or not the
        // dialog was shown.
        dismissLoadingDialog();
    }

    /**
     * 显示错误信息
     * @param msg
     */
    @Override
    public void showError(int code,String msg) {
        // A failed pull ends its header or footer, and a failed load-more takes its page back.
        if (refreshLayout.getState().equals(RefreshState.Refreshing)){
            refreshLayout.finishRefresh(false);
        }
        if (refreshLayout.getState().equals(RefreshState.Loading)){
            refreshLayout.finishLoadMore(false);
            if (isSearching){
                searchPage--;
            }else {
                expressionPage--;
            }
        }
        // An empty message, which the presenter sends on request failures, shows the generic
        // server error text instead.
        showTip(TextUtils.isEmpty(msg)?getResources().getString(R.string.server_error):msg);
    }

    @Override
    public void showExpressionList(List<ExpressionDataBean.DataBeanX.DataBean> result) {
        // A pull replaces the list: it is cleared here and the new page is appended below.
        if (refreshLayout.getState().equals(RefreshState.Refreshing)){
            expressionList.clear();
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState().equals(RefreshState.Loading)){
            // An empty load-more page ends paging, and the footer then shows the text set in
            // initView.
            if (result.size()==0){
                refreshLayout.finishLoadMoreWithNoMoreData();
                noMoreData=true;
            }else {
                refreshLayout.finishLoadMore();
            }
        }
        expressionList.addAll(result);
        // The empty view is set only when nothing at all is listed, for example when page 1
        // returns zero items.
        if (expressionList.size()==0){
            expressionAdapter.setEmptyView(emptyView);
            recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        expressionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    public void showSearchResults(List<SearchResultBean.DataBeanX.DataBean> result) {
        // Same replace-or-append rules as showExpressionList, applied to the search list.
        if (refreshLayout.getState().equals(RefreshState.Refreshing)){
            searchResultList.clear();
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState().equals(RefreshState.Loading)){
            if (result.size()==0){
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                refreshLayout.finishLoadMore();
            }
        }
        searchResultList.addAll(result);
        if (searchResultList.size()==0){
            searchAdapter.setEmptyView(emptyView);
            recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        }else {
            // Only a non-empty first page switches to a three-column grid; later pages append into
            // the grid already set. An empty result uses a single-column list with the empty view.
            if (searchPage==1){
                GridLayoutManager gridlayoutmanager=new GridLayoutManager(getActivity(),3);
                recyclerview.setLayoutManager(gridlayoutmanager);
            }
        }
        searchAdapter.notifyDataSetChanged();
    }


    @SuppressWarnings("deprecation")
    public void saveBitmap(final Bitmap bitmap) {
        // Posts the save to the main thread's queue, so the file write, toast and broadcast run
        // there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The file is named after the current time in milliseconds, as <external
                // storage>/Chat/<millis>.jpg, so each save normally gets a new name.
                String location = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + "Chat" + File.separator +
                                System.currentTimeMillis() + ".jpg";
                if (ImageUtils.save(bitmap, location, Bitmap.CompressFormat.JPEG)) {
                    showToast("图片已保存到" + location, Toast.LENGTH_LONG);
                    Uri uri = Uri.fromFile(new File(location));
                    // 通知图库更新
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    getActivity().sendBroadcast(scannerIntent);
                } else {
                    showTip("保存失败，请重试");
                }
            }
        });
    }

    /**
     * Opens a share board listing five platforms. Picking one starts a second ShareAction that
     * carries an image built from the given URL. The listener field is replaced on each call.
     */
    public void shareImage(final String imagePath){
        shareListener=new ShareListener(this);
        shareAction=new ShareAction(getActivity())
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMImage image=new UMImage(getActivity(), imagePath);
                        new ShareAction(getActivity()).withMedia(image)
                                .setPlatform(share_media)
                                .setCallback(shareListener)
                                .share();
                    }
                });
        shareAction.open();
    }


    /**
     * Keeps the activity only through a weak reference, so a pending share callback does not hold
     * it; every callback body is empty.
     */
    private static class ShareListener implements UMShareListener {
        private WeakReference<Activity> activityRef;

        private ShareListener(ExpressionFragment fragment) {
            activityRef = new WeakReference<>(fragment.getActivity());
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }
        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    }

    /**
     * Runs on the main thread. A pay_result message only redraws the active adapter's current
     * items and fetches nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage<String> message) {
        Log.i("appchatexpre","shuaxin");
        if (EventBusUtil.isKeyMatch("pay_result", message)) {
            if (isSearching){   //搜索
                Log.i("appchatexpre","searshuaxin");
                searchAdapter.notifyDataSetChanged();
            }else {
                Log.i("appchatexpre","adashuaxin");
                expressionAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the share SDK so shares that return through another app can
        // complete.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // setText("") runs afterTextChanged with deleteKeyPressed false, which only hides the
            // clear icon. The switch back to the expression list happens here instead.
            case R.id.imageclear://清空搜索框
                et_search.setText("");
                // Switches back only if a search was active; otherwise clearing the text does
                // nothing more.
                if (isSearching){
                    isSearching=false;
                    expressionList.clear();//清空表情列表
                    searchResultList.clear();//清空搜索列表
                    expressionPage=1;
                    refreshLayout.setNoMoreData(false);
                    recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerview.setAdapter(expressionAdapter);
                    presenter.loadExpressions(""+expressionPage,channel);
                }
                break;
            case R.id.rlsearch://搜索
                searchKeyword=et_search.getText().toString().trim();
                // Same steps as the keyboard search action, plus a reset to a linear layout before
                // the search adapter is attached.
                if (!TextUtils.isEmpty(searchKeyword)){
                    expressionPage=1;
                    recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                    if (refreshLayout.getState().equals(RefreshState.Refreshing)){
                        refreshLayout.finishRefresh();
                    }

                    if (refreshLayout.getState().equals(RefreshState.Loading)){
                        refreshLayout.finishLoadMore();
                    }
                    isSearching=true;
                    searchPage=1;
                    expressionPage=1;
                    refreshLayout.setNoMoreData(false);
                    expressionList.clear();//清空表情列表
                    searchResultList.clear();//清空搜索列表
                    recyclerview.setAdapter(searchAdapter);
                    presenter.searchExpressions(searchType,searchKeyword,userId,""+searchPage,""+pageSize,channel);
                }else {
                    isSearching=false;
                    ToastUtils.showShort("请输入您想搜索的表情");
                }

                break;
            default:break;
        }
    }

}
