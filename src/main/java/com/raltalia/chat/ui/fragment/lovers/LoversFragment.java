/*
 * Shows a two-column grid of images from paged search requests, filtered by an optional keyword
 * and a category picked in a labels popup. A new list comes from the first load, a search from the
 * button or the keyboard, clearing the text, picking a label, a pull-to-refresh or a tap on the
 * empty view. Each of these sets page to 1 and calls presenter.loadSearchResults with the shared
 * fields type, keyword, uid, pageSize, categoryId and channel; load-more raises page instead.
 * Answers come back through showSearchResults, showError and showCategories. Those methods read
 * the refresh layout's state to tell a refresh from a load-more, and a failed load-more gives its
 * page back. Tapping an image opens a popup to save it to external storage or share it.
 */
package com.raltalia.chat.ui.fragment.lovers;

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

import butterknife.BindView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raltalia.chat.R;
import com.raltalia.chat.adapter.ExpressionGroupAdapter;
import com.raltalia.chat.adapter.ImagePairAdapter;
import com.raltalia.chat.bean.LoversCateBean;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.mvp.BaseMvpFragment;
import com.raltalia.chat.util.EventBusUtil;
import com.raltalia.chat.util.EventMessage;
import com.raltalia.chat.weight.ImagePopupWindow;
import com.raltalia.chat.weight.LabelsPopupWindow;
import com.raltalia.chat.weight.LabelsView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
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

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class LoversFragment extends BaseMvpFragment<LoversContract.LoversView, LoversPresenterImpl> implements LoversContract.LoversView, View.OnClickListener {
    @BindView(R.id.rlsearch)
    RelativeLayout rlsearch;
    @BindView(R.id.imageclear)
    ImageView imageclear;
    @BindView(R.id.foundmore)
    ImageView foundmore;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.rl_top)
    RelativeLayout rl_top;


    /**
     * Categories in server order; label position i maps to categories.get(i - 1) because position
     * 0 is the added "all" label.
     */
    List<LoversCateBean.DataBean> categories;
    /**
     * Position of the selected label, restored when the popup is opened again; 0 is "all".
     */
    int selectedIndex;
    /**
     * Label texts: "all" first, then one name per category, so once filled it is one longer than
     * categories.
     */
    List<String> labelNames = new ArrayList<>();
    /**
     * A new popup is built on each open; a tap while one is showing only dismisses it.
     */
    LabelsPopupWindow popupWindow;
    LabelsView labelsView;
    /**
     * One-based. It is reset to 1 for every new query and incremented by load-more, which takes
     * it back when it fails.
     */
    int page = 1;
    /**
     * Set to 10 in initViews and sent as a string with every request.
     */
    int pageSize;
    /**
     * Fixed at "5" and sent as the type of every search.
     */
    String type = "5";
    String uid = "";
    String keyword = "";
    String channel = "";
    /**
     * The id of the category chosen in the labels popup, "" for the "all" label. Every request
     * after the first load sends it, so each page of a list asks for the same category.
     */
    String categoryId = "";
    ImagePairAdapter adapter;
    /**
     * The adapter's backing list. It is handed to ImagePairAdapter once, so results are added and
     * cleared in place and the list object must not be replaced.
     */
    List<SearchResultBean.DataBeanX.DataBean> searchResults;
    /**
     * Inflated once and given to the adapter whenever the list comes back empty.
     */
    View emptyView;
    int sortOrder;
    /**
     * backspacePressed records a press of the delete key, so afterTextChanged can tell deleting
     * with the key from other text changes. hasSearched records that the shown list is filtered by
     * a keyword.
     */
    boolean backspacePressed, hasSearched;
    private UMShareListener shareListener;
    private ShareAction shareAction;

    public LoversFragment() {
        Log.i("appchatexpression", "expression");
    }

    @Override
    protected void initViews(View rootView) {
        // Sets a static footer text shared by all ClassicsFooter instances, shown once load-more
        // reports that no data is left.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getResources().getString(R.string.no_more_data);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        keyword = "";
        // The uid comes from the "userinfo" preferences, with "1" when it has not been stored.
        uid = SPUtils.getInstance("userinfo").getString("uid", "1");
        page = 1;
        type = "5";
        pageSize = 10;
        selectedIndex = 0;
        categories = new ArrayList<>();
        labelNames = new ArrayList<>();
        // The adapter below is built on this list, so later code only clears and fills it.
        searchResults = new ArrayList<>();
        foundmore.setVisibility(View.VISIBLE);
        try {
            // The channel comes from the manifest meta-data. With no meta-data bundle the
            // NullPointerException is caught here and the channel becomes "default"; a bundle
            // without the key leaves channel null, since Bundle.getString returns null.
            ApplicationInfo appInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);

            channel = appInfo.metaData.getString("JPUSH_CHANNEL");
        } catch (Exception e1) {
            e1.printStackTrace();
            channel = "default";
        }
        foundmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the button closes the open popup instead of stacking another.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                } else {
                    popupWindow = new LabelsPopupWindow(getActivity());
                }
                popupWindow.showAsDropDown(rl_top);
                // labelsView must come from the newest popup before loadCategories runs, because
                // showCategories fills this reference when the reply arrives.
                labelsView = popupWindow.labelsView;

                labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(TextView label, Object data, int position) {
                        // Picking a label starts a new list: page 1, no-more-data cleared, results
                        // emptied, then a request for that label's category.
                        selectedIndex = position;
                        labelsView.setSelects(selectedIndex);
                        page = 1;
                        refreshLayout.setNoMoreData(false);
                        searchResults.clear();
                        // Position 0 is "all" and sends ""; position 3, for example, sends the id
                        // of categories.get(2).
                        categoryId = position == 0 ? "" : "" + categories.get(position - 1).getId();
                        presenter.loadSearchResults(type, keyword, uid, "" + page, "" + pageSize, categoryId, channel);
                        popupWindow.dismiss();


                    }
                });
                // Categories are fetched on first open; their labels are filled in by showCategories
                if (labelNames.size() == 0 || categories.size() == 0) {
                    selectedIndex = 0;
                    presenter.loadCategories();
                } else {
                    // Later opens reuse the cached names and mark the stored position as selected.
                    labelsView.setSelectedPosition(selectedIndex);

                    labelsView.setLabels(labelNames, new LabelsView.LabelTextProvider<String>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, String data) {
                            return data;
                        }
                    });
                }
            }
        });
        et_search.setHint("请输入您想搜索的头像");
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        // Inflated with the RecyclerView's parent for its layout params but not attached (false);
        // it is shown later through adapter.setEmptyView.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerview.getParent(), false);
        emptyView.findViewById(R.id.ll_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty view asks again for page 1 with the current keyword and
                // category.
                page = 1;
                presenter.loadSearchResults(type, keyword, uid, "" + page, "" + pageSize, categoryId, channel);
            }
        });

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only records the key; returning false lets the EditText still delete the
                // character.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    backspacePressed = true;
                }
                return false;
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other editor action falls through unhandled with false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = et_search.getText().toString().trim();
                    // A blank query is not sent: a toast shows the hint text, and the list is
                    // marked as not filtered by a keyword.
                    if (!TextUtils.isEmpty(keyword)) {
                        page = 1;
                        refreshLayout.setNoMoreData(false);
                        searchResults.clear();
                        // A pull that is still running is ended first, so showSearchResults does
                        // not take this reply for a refresh or an extra page.
                        if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
                            refreshLayout.finishRefresh();
                        }
                        if (refreshLayout.getState().equals(RefreshState.Loading)) {
                            refreshLayout.finishLoadMore();
                        }
                        hasSearched = true;
                        presenter.loadSearchResults(type, keyword, uid, "" + page, "" + pageSize, categoryId, channel);
                    } else {
                        hasSearched = false;
                        ToastUtils.showShort("请输入您想搜索的头像");
                    }
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of trim(), text of only spaces counts as empty.
                String searchText = et_search.getText().toString().trim();
                if (searchText == null || searchText.length() == 0) {
                    // Deleting the whole search text reloads the chosen category's list
                    if (backspacePressed) {
                        backspacePressed = false;
                        // The reload passes the now-empty text as the keyword, giving the list
                        // without a keyword filter.
                        if (hasSearched) {
                            hasSearched = false;
                            keyword = "";
                            searchResults.clear();
                            page = 1;
                            refreshLayout.setNoMoreData(false);
                            presenter.loadSearchResults(type, searchText, uid, "" + page, "" + pageSize, categoryId, channel);
                        }
                    }
                    // The clear button shows only while the text is not blank.
                    imageclear.setVisibility(View.GONE);
                } else {
                    imageclear.setVisibility(View.VISIBLE);
                }
            }
        });
        // The first callback restarts at page 1 and the second requests the next page. Both send
        // the chosen category's id.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // The old items stay until the reply; showSearchResults clears them while the
                // state is still Refreshing.
                page = 1;
                presenter.loadSearchResults(type, keyword, uid, "" + page, "" + pageSize, categoryId, channel);
            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Raised before the request; showError takes it back if this page fails, so the
                // next load-more asks for the same page again.
                page += 1;
                presenter.loadSearchResults(type, keyword, uid, "" + page, "" + pageSize, categoryId, channel);
            }
        });
        // Two columns. showSearchResults switches to a single-column list for the empty view and
        // back to this grid on a first page that has items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerview.setLayoutManager(gridLayoutManager);
        adapter = new ImagePairAdapter(getActivity(), R.layout.layout_loveritem, searchResults);
        recyclerview.setAdapter(adapter);

        // The first load sends "" as the category, the value categoryId already holds.
        presenter.loadSearchResults(type, keyword, uid, "" + page, "" + pageSize, "", channel);
        imageclear.setOnClickListener(this);
        rlsearch.setOnClickListener(this);
        // Each selected image opens a new ImagePopupWindow at the bottom of the activity's main
        // view; its three rows cancel, save or share that path.
        adapter.setListener(new ExpressionGroupAdapter.ExpressionSelectListener() {
            @Override
            public void onExpressionSelected(String path) {
                ImagePopupWindow imagePopupWindow = new ImagePopupWindow(getActivity());
                imagePopupWindow.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
                RelativeLayout cancelLayout = imagePopupWindow.cancelLayout;
                RelativeLayout saveLayout = imagePopupWindow.saveLayout;
                RelativeLayout shareLayout = imagePopupWindow.shareLayout;

                cancelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imagePopupWindow.dismiss();
                    }
                });
                saveLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("appchatexpress", path + "");
                        // Glide loads the path as a Bitmap and calls saveBitmap once it is ready;
                        // the popup is dismissed at once without waiting for the load.
                        Glide.with(getActivity()).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                saveBitmap(resource);
                            }
                        });
                        imagePopupWindow.dismiss();
                    }
                });
                shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("expression", path + "path");
                        shareImage(path);
                        imagePopupWindow.dismiss();
                    }
                });

            }
        });


    }

    /**
     * Writes the bitmap as a JPEG named by the current time in milliseconds under a Chat folder of
     * external storage. It then broadcasts a media scan for the file. The work is posted to the
     * main looper and runs on the UI thread.
     */
    public void saveBitmap(Bitmap bitmap) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Chat" + File.separator + System.currentTimeMillis() + ".jpg";
                if (ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG)) {
                    ToastUtils.showShort("图片已保存到" + filePath, 1);
                    Uri uri = Uri.fromFile(new File(filePath));
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    // The scan broadcast makes the new file visible to apps that read the media
                    // store.
                    getActivity().sendBroadcast(scannerIntent);
                } else {
                    ToastUtils.showShort("保存失败，请重试");
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }


    @Override
    public boolean isEventEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_biaoqing;
    }

    @Override
    public void showLoading() {
        // No dialog is shown while the layout's own refresh header or load-more footer is active,
        // so a pull gets only one indicator.
        if (!refreshLayout.getState().equals(RefreshState.Refreshing) && !refreshLayout.getState().equals(RefreshState.Loading)) {
            showLoadingDialog(R.string.loading);
        }
    }

    @Override
    public void hideLoading() {
        // Called every time, also after pulls for which no dialog was shown.
        hideLoadingDialog();
    }

    /**
     * Holds the fragment through a WeakReference, so this listener alone does not keep the
     * fragment reachable; all four callbacks are empty.
     */
    private static class ShareCallback implements UMShareListener {

        private WeakReference<LoversFragment> fragmentRef;

        private ShareCallback(LoversFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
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
     * Opens a share board with two platforms. Picking one builds a new ShareAction with the image
     * at path and sends it with the weakly held listener.
     */
    public void shareImage(String path) {

        shareListener = new ShareCallback(this);
        shareAction = new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMImage umImage = new UMImage(getActivity(), path);
                        new ShareAction(getActivity()).withMedia(umImage).setPlatform(share_media).setCallback(shareListener).share();
                    }
                });

        shareAction.open();
    }

    @Override
    public void onClick(View v) {
        // rlsearch runs the same search as the keyboard search action. imageclear empties the text
        // and, after a keyword search, loads the list again without a keyword.
        switch (v.getId()) {
            case R.id.rlsearch:
                keyword = et_search.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    page = 1;
                    refreshLayout.setNoMoreData(false);
                    searchResults.clear();
                    if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
                        refreshLayout.finishRefresh();
                    }
                    if (refreshLayout.getState().equals(RefreshState.Loading)) {
                        refreshLayout.finishLoadMore();
                    }
                    hasSearched = true;
                    presenter.loadSearchResults(type, keyword, uid, "" + page, "" + pageSize, categoryId, channel);
                } else {
                    hasSearched = false;
                    ToastUtils.showShort("请输入您想搜索的头像");
                }
                break;
            case R.id.imageclear:
                // keyword is cleared before the reload so the request has no keyword filter.
                // Nothing is requested unless a keyword search had been shown.
                keyword = "";
                // setText fires afterTextChanged before returning. If the delete key was pressed
                // earlier, that watcher sends the reload and clears hasSearched, so the block
                // below is skipped and only one request goes out.
                et_search.setText("");
                if (hasSearched) {
                    hasSearched = false;
                    searchResults.clear();
                    page = 1;
                    refreshLayout.setNoMoreData(false);
                    presenter.loadSearchResults(type, keyword, uid, "" + page, "" + pageSize, categoryId, channel);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes each activity result to UMShareAPI, which the share flow started by shareImage
        // needs to finish.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showError(int code, String errorMessage) {
        // A failed pull ends its header or footer, and a failed load-more takes its page back.
        if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
            refreshLayout.finishRefresh(false);
        }
        if (refreshLayout.getState().equals(RefreshState.Loading)) {
            refreshLayout.finishLoadMore(false);
            // For example, a failed load of page 3 sets page back to 2, so the next load-more asks
            // for page 3 again.
            page -= 1;
        }
        // An empty message falls back to the app's server_error string.
        showToast(TextUtils.isEmpty(errorMessage) ? getResources().getString(R.string.server_error) : errorMessage);
    }

    @Override
    public void showSearchResults(List<SearchResultBean.DataBeanX.DataBean> searchResultDatas) {
        // A refresh reply replaces the list: old items are cleared before the new ones are added.
        if (refreshLayout.getState().equals(RefreshState.Refreshing)) {
            searchResults.clear();
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState().equals(RefreshState.Loading)) {
            // An empty page during load-more marks the end; the footer then reports that no data
            // is left until a new list calls setNoMoreData(false).
            if (searchResultDatas.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        searchResults.addAll(searchResultDatas);
        // Nothing to show after adding: the empty view is set and a single-column layout holds it.
        if (searchResults.size() == 0) {
            adapter.setEmptyView(emptyView);

            recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        } else {
            // The grid comes back only on page 1, the only page that can follow a list shown with
            // the empty view.
            if (page == 1) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                recyclerview.setLayoutManager(gridLayoutManager);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCategories(List<LoversCateBean.DataBean> categoriesDatas) {
        // Both cached lists are replaced as a whole; an empty reply leaves them empty, so the next
        // popup open requests categories again.
        categories.clear();
        labelNames.clear();
        categories.addAll(categoriesDatas);
        if (categories.size() != 0) {
            labelNames.add("全部");
            for (int i = 0; i < categories.size(); i++) {
                labelNames.add(categories.get(i).getName());
            }
            if (labelNames != null && labelNames.size() > 0) {
                // labelsView is the one from the popup whose open called loadCategories;
                // labelNames holds at least "all" at this point.
                labelsView.setLabels(labelNames, new LabelsView.LabelTextProvider<String>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, String data) {
                        return data;
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage<String> message){
        if (EventBusUtil.isKeyMatch("pay_result", message)){
            adapter.notifyDataSetChanged();

        }

    }
}
