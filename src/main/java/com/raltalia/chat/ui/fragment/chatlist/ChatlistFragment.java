/*
 * Shows a three-tab screen whose tab labels and pages come from titles loaded by the presenter.
 * initViews groups the bound tab labels and indicator images into parallel arrays and asks the
 * presenter to load titles, which answers through showLoading, hideLoading, showError or
 * showTitles. Only when at least three titles arrive does showTitles set the labels, build one
 * page per title, and wire tab clicks and pager swipes to selectTab, which keeps label colour,
 * indicator visibility and pager position in step.
 */
package com.raltalia.chat.ui.fragment.chatlist;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalia.chat.R;
import com.raltalia.chat.bean.ChatTitleBean;
import com.raltalia.chat.adapter.FragmentsPagerAdapter;
import com.raltalia.chat.ui.fragment.schatlist.SchatlistFragment;
import com.raltalia.chat.ui.mvp.BaseMvpFragment;

import java.util.ArrayList;
import java.util.List;

public class ChatlistFragment extends BaseMvpFragment<ChatlistContract.ChatlistView, ChatlistPresenterImpl> implements ChatlistContract.ChatlistView, View.OnClickListener{
    @BindView(R.id.tv_jiqiao)
    TextView tv_jiqiao;
    @BindView(R.id.tv_jiexi)
    TextView tv_jiexi;
    @BindView(R.id.tv_shizhan)
    TextView tv_shizhan;
    @BindView(R.id.iv_jiqiao)
    ImageView iv_jiqiao;
    @BindView(R.id.iv_jiexi)
    ImageView iv_jiexi;
    @BindView(R.id.iv_shizhan)
    ImageView iv_shizhan;
    @BindView(R.id.vp_chat)
    ViewPager vp_chat;
    /**
     * Parallel arrays indexed by tab position 0 to 2; selectTab relies on both having the same
     * length and order as the pager's pages.
     */
    private TextView[] titleViews;
    private ImageView[] indicatorViews;
    List<ChatTitleBean.DataBean> titles;
    /**
     * Label text and page keys for the three tabs, left as empty strings until showTitles receives
     * at least three titles.
     */
    String name0 = "";
    String name1 = "";
    String name2 = "";
    String eName0="";
    String eName1="";
    String eName2="";
    public ArrayList fragments;

    /**
     * Highlights the tab at idx and dims the rest, moving the pager only for the chosen index; an
     * idx outside 0 to 2 dims every tab and leaves the pager where it is.
     */
    private void selectTab(int idx) {
        for (int i = 0; i < titleViews.length; i++) {
            if (i == idx) {
                titleViews[i].setTextColor(getResources().getColor(R.color.chattitle));
                indicatorViews[i].setVisibility(View.VISIBLE);
                vp_chat.setCurrentItem(i);
            } else {
                titleViews[i].setTextColor(getResources().getColor(R.color.namecolor));
                indicatorViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initPager() {
        fragments = new ArrayList();
        // Each page gets the e_name of the title in the same position, so page order matches the
        // tab order used by selectTab.
        fragments.add(new SchatlistFragment(eName0));
        fragments.add(new SchatlistFragment(eName1));
        fragments.add(new SchatlistFragment(eName2));
        vp_chat.setAdapter(new FragmentsPagerAdapter(getChildFragmentManager(), fragments));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jiqiao:
                selectTab(0);
                break;
            case R.id.tv_jiexi:
                selectTab(1);
                break;
            case R.id.tv_shizhan:
                selectTab(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews(View view) {
         // Built from the field values at this moment, so the bound views must already be set.
         titleViews = new TextView[]{tv_jiqiao, tv_jiexi, tv_shizhan};
         indicatorViews = new ImageView[]{iv_jiqiao, iv_jiexi, iv_shizhan};
         titles = new ArrayList<>();
            presenter.loadTitles();

    }
    @Override
    public void showTitles(List<ChatTitleBean.DataBean> data) {
        // Appends rather than replaces; with, say, five titles only entries 0, 1 and 2 are used
        // and the rest are ignored.
        titles.addAll(data);
        // Fewer than three titles leaves the default labels, no pages and no click or swipe
        // handling.
        if (titles.size() == 0 || titles.size() < 3) {
            return;
        } else {
            name0 = titles.get(0).getName();
            name1 = titles.get(1).getName();
            name2 = titles.get(2).getName();
            tv_jiqiao.setText(name0 + "");
            tv_jiexi.setText(name1 + "");
            tv_shizhan.setText(name2 + "");
            eName0 = titles.get(0).getE_name();
            eName1 = titles.get(1).getE_name();
            eName2 = titles.get(2).getE_name();
            initPager();
            // Listeners are attached only here, so taps before titles load do nothing.
            tv_jiqiao.setOnClickListener(this);
            tv_jiexi.setOnClickListener(this);
            tv_shizhan.setOnClickListener(this);
            //滑动ViewPager判断当前是哪一页，并更改Tab状态
            vp_chat.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Only on settling, so the tab updates once per swipe, not on every scroll frame.
                    if (state == ViewPager.SCROLL_STATE_SETTLING) {
                        selectTab(vp_chat.getCurrentItem());
                    }
                }
            });
        }
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chatlist;
    }

    @Override
    public void showLoading() {
        showLoadingDialog(R.string.loading);
    }


    @Override
    public void showError(int errorCode, String errorMsg) {
        // A null or empty message, as the presenter sends on network or parse failure, falls back
        // to the server_error string.
        String s = TextUtils.isEmpty(errorMsg)
                ? getResources().getString(R.string.server_error) : errorMsg;
        showMessage(s);
    }

}
