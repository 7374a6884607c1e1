/*
 * Search screen that loads hot search terms once at creation and reloads saved history on every
 * resume, opening SearchresultActivity with the chosen term under the "search" extra. The
 * presenter reports back through showLoading, hideLoading, showHotWords and showError. History is
 * one comma-joined string under key "history" in the "resou" preferences, newest first;
 * saveHistory prepends to it and getHistory splits it and drops repeats. Typed searches, from the
 * keyboard search action or the search button, are saved before navigating, while tapping a hot or
 * history label navigates without saving. Users whose stored membership flag is not "1" see a
 * full-width banner that opens ChargeActivity.
 */
package com.raltalia.chat.ui.activity.search;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.SearchBean;
import com.raltalia.chat.ui.activity.charge.ChargeActivity;
import com.raltalia.chat.ui.activity.searchresult.SearchresultActivity;
import com.raltalia.chat.ui.common.BaseActivity;
import com.raltalia.chat.ui.mvp.MVPBaseActivity;
import com.raltalia.chat.weight.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends MVPBaseActivity<SearchContract.SearchView, SearchPresenterImpl> implements SearchContract.SearchView,
        View.OnClickListener {

    @BindView(R.id.rl_back)
    ImageView rl_back;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.rlsearch)
    RelativeLayout rlsearch;
    @BindView(R.id.clearhis)
    TextView clearhis;
    @BindView(R.id.labels_resou)
    LabelsView labels_resou;
    @BindView(R.id.labels_hissou)
    LabelsView labels_hissou;
    @BindView(R.id.li_hissou)
    LinearLayout li_hissou;
    @BindView(R.id.image_vip)
    ImageView image_vip;
    @BindView(R.id.imageclear)
    ImageView imageclear;
    SharedPreferences preferences;
    /**
     * Replaced with a fresh list from getHistory on each onResume, so it may be null when nothing
     * is stored.
     */
    List<String> historyWords = new ArrayList<>();
    /**
     * Label texts for the hot-search view, one per entry in searchBeans and in the same order.
     */
    List<String> hotWords = new ArrayList<>();
    List<SearchBean.DataBean> searchBeans = new ArrayList<>();
    /**
     * Read from the "userinfo" store on each resume and defaults to "0"; only "1"
     * (case-insensitive) hides the banner.
     */
    String memberState = "";
    /**
     * Sent to the presenter as the request's channel; it becomes "default" if reading the manifest
     * metadata throws.
     */
    String jpushChannel = "";

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showHotWords(List<SearchBean.DataBean> list) {
        // Each bean's name becomes one label in bean order, and the text provider returns the name
        // unchanged; the labels are set only when at least one name was collected.
        searchBeans.addAll(list);
        if (searchBeans.size() != 0) {
            for (int i = 0; i < searchBeans.size(); i++) {
                hotWords.add(searchBeans.get(i).getName());
            }
            if (hotWords != null && hotWords.size() > 0) {
                labels_resou.setLabels(hotWords, new LabelsView.LabelTextProvider<String>() {
                    @Override
                    public CharSequence getLabelText(TextView textView, int id, String label) {
                        return label;
                    }
                });
            }
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialogResource(R.string.loading);
    }

    @Override
    public void showError(int code, String msg) {
        // Transport and parse failures arrive with an empty message, so the user sees the generic
        // server-error text instead of a blank toast.
        msg = TextUtils.isEmpty(msg) ? getResources().getString(R.string.server_error) : msg;
        BaseActivity.showShortToastMessage(msg);
    }

    //获取剪贴板内容
    public String getClipboardText() {
        // Any exception from the clipboard service is printed and treated as an empty clipboard,
        // so callers only need to test for length zero.
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip;
            if (cm != null && cm.hasPrimaryClip() && (clip = cm.getPrimaryClip()) != null && clip.getItemCount() > 0) {
                String text = String.valueOf(clip.getItemAt(0).getText());
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_search;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image_vip.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        rlsearch.setOnClickListener(this);
        clearhis.setOnClickListener(this);
        imageclear.setOnClickListener(this);
        try {
            // GET_META_DATA is needed or metaData is not filled in; a missing package or missing
            // metaData bundle ends up in the catch below.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            jpushChannel = appInfo.metaData.getString("JPUSH_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            jpushChannel = "default";
        }
        // Prefills the search box with the clipboard text and shows the clear icon so the user can
        // discard it with one tap.
        if (getClipboardText().length() != 0) {
            imageclear.setVisibility(View.VISIBLE);
            et_search.setText(getClipboardText());
        }
        // The label's data object is the history string itself, so toString yields the term; label
        // taps open results without touching the stored history.
        labels_hissou.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                Intent intent = new Intent();
                intent.putExtra("search", data.toString());
                ActivityUtils.startActivity(intent
                        .setClass(SearchActivity.this, SearchresultActivity.class));
            }
        });
        labels_resou.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                Intent intent = new Intent();
                intent.putExtra("search", data.toString());
                ActivityUtils.startActivity(intent
                        .setClass(SearchActivity.this, SearchresultActivity.class));
            }
        });
        // Handles the keyboard's search key with the same steps as the search button: trim, save
        // to history, then open results.
        et_search.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索
                    String search = et_search.getText().toString().trim();
                    if (!TextUtils.isEmpty(search)) {
                        saveHistory(search);
                        Intent intent = new Intent();
                        intent.putExtra("search", search);
                        ActivityUtils.startActivity(intent
                                .setClass(SearchActivity.this, SearchresultActivity.class));
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.searchhint));
                    }
                    // Returning true consumes the search action; other actions return false so the
                    // keyboard's default handling still runs.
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
                // The clear icon tracks the trimmed text, so input that is only spaces hides it.
                String result = et_search.getText().toString().trim();
                if (result != null && result.length() != 0) {
                    imageclear.setVisibility(View.VISIBLE);
                } else {
                    imageclear.setVisibility(View.GONE);
                }
            }
        });
        // Hot words are requested only here, once per creation, while history is refreshed in
        // onResume.
        presenter.loadHotWords(jpushChannel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes a search saved just before opening the results screen
        // appear when the user comes back.
        historyWords = getHistory();
        if (historyWords != null && historyWords.size() > 0) {
            li_hissou.setVisibility(View.VISIBLE);
            labels_hissou.setLabels(historyWords, new LabelsView.LabelTextProvider<String>() {
                @Override
                public CharSequence getLabelText(TextView textView, int id, String label) {
                    return label;
                }
            });
        } else {
            li_hissou.setVisibility(View.GONE);
        }
        memberState = SPUtils.getInstance("userinfo").getString("is_member", "0");
        if (memberState.equalsIgnoreCase("1")) {
            image_vip.setVisibility(View.GONE);
        } else {
            image_vip.setVisibility(View.VISIBLE);
            image_vip.setBackgroundResource(R.drawable.imagevip);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image_vip.getLayoutParams();
            params.width = outMetrics.widthPixels;
            // Keeps the banner at a 750:148 ratio; for a 1080 px wide screen, 1080 * 148 / 750 =
            // 213 px after integer division.
            params.height = params.width * 148 / 750;
            image_vip.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                SearchActivity.this.finish();
                break;
            case R.id.clearhis:
                // Empties the whole "resou" store that saveHistory and getHistory use, so the next
                // resume finds no history and keeps the section hidden.
                SPUtils.getInstance("resou").clear();
                li_hissou.setVisibility(View.GONE);
                break;
            case R.id.rlsearch: {
                String name = et_search.getText().toString().trim();
                // Trimmed empty input only shows a toast; nothing is saved and no screen opens.
                if (!TextUtils.isEmpty(name)) {
                    saveHistory(name);
                    Intent intent = new Intent();
                    intent.putExtra("search", name);
                    ActivityUtils.startActivity(intent
                            .setClass(this, SearchresultActivity.class));
                } else {
                    ToastUtils.showShort("请输入您想查询的内容");
                }
                break;
            }
            case R.id.image_vip:
                Intent intent = new Intent(this, ChargeActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.imageclear:
                // Clearing the text fires afterTextChanged, which hides this icon again.
                et_search.setText("");
                break;
            default:
                break;
        }
    }

    private void saveHistory(String str) {
        SharedPreferences sp = getSharedPreferences("resou", Context.MODE_PRIVATE);
        // Starts from "" when nothing is stored, so the first save writes just the term followed
        // by a comma.
        String longHistory = sp.getString("history", "");
        String[] tmpHistory = longHistory.split(",");

        StringBuilder tmpBuilder = new StringBuilder(str);
        // reverses the split entries in place; the array is not used afterwards
        int len = tmpHistory.length - 1;
        String t;
        for (int i = 0; i < len; i++, len--) {
            t = tmpHistory[len];
            tmpHistory[len] =
                    tmpHistory[i];
            tmpHistory[i] = t;
        }

        // newest entry first, followed by the previous history
        tmpBuilder.append("," + longHistory);
        // Example: stored "abc," and new term "def" give "def,abc,"; the trailing comma is
        // harmless because split drops trailing empty strings.
        SPUtils.getInstance("resou").put("history", tmpBuilder.toString());
    }

    private List<String> getHistory() {
        SharedPreferences sp = getSharedPreferences("resou", Context.MODE_PRIVATE);
        String longHistory = sp.getString("history", "");
        if (longHistory.length() != 0) {
            // Example: "def,abc,def," splits into [def, abc, def] and yields [def, abc] below.
            String[] tmpHistory = longHistory.split(",");
            List<String> list = new ArrayList<String>();

            List<String> list2 = new ArrayList<String>();
            for (int i = 0; i < tmpHistory.length; i++) {
                list2.add(tmpHistory[i]);
            }
            // drop duplicates, keeping the first occurrence
            for (String cd : list2) {
                if (!list.contains(cd)) {
                    list.add(cd);
                }
            }
            return list;
        }
        // Callers treat null as no history and hide the history section.
        return null;
    }
}
