/*
 * Hosts a tab row over a ViewPager of child fragments, where the middle page exists only when the
 * userinfo preference isclose is "1", its default. initView picks two or three tab views and icons
 * from that preference, and initFragments builds the matching page list. Both must read the same
 * value so that tab index i names page i. Tab clicks, swipes and a pending AppConfig.selectedIndex
 * all end in selectTab, which restyles the row and moves the pager.
 */
package com.raltalia.chat.ui.fragment.found;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.adapter.FragmentsPagerAdapter;
import com.raltalia.chat.ui.fragment.expression.ExpressionFragment;
import com.raltalia.chat.ui.fragment.lovers.LoversFragment;
import com.raltalia.chat.ui.fragment.video.VideoFragment;
import com.raltalia.chat.ui.mvp.BaseMvpFragment;

import java.util.ArrayList;

public class FoundFragment extends BaseMvpFragment<FoundContract.FoundView,FoundPresenterImpl> implements  FoundContract.FoundView,View.OnClickListener{

    @BindView(R.id.tv_biao)
    TextView tv_biao;

    @BindView(R.id.tv_jiexi)
    TextView tv_jiexi;
    @BindView(R.id.tv_tou)
    TextView tv_tou;


    @BindView(R.id.iv_biao)
    ImageView iv_biao;

    @BindView(R.id.iv_jiexi)
    ImageView iv_jiexi;
    @BindView(R.id.iv_tou)
    ImageView iv_tou;

    @BindView(R.id.vp_chast)
    ViewPager vp_chat;


    /**
     * Pages in tab order: two entries when isclose is "0", three otherwise.
     */
    public ArrayList fragments;

    private TextView[] tabViews;


    private ImageView[] tabIcons;


    /**
     * Highlights the tab at position, dims the rest and moves the pager to it; an index outside
     * tabViews highlights nothing and leaves the pager where it is. initView must set tabViews and
     * tabIcons first, with equal lengths.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            if (i == position) {
                // 被选中的样式
                tabViews[i].setTextColor(getResources().getColor(R.color.chattitle));

                tabIcons[i].setVisibility(View.VISIBLE);
                vp_chat.setCurrentItem(i);
            } else {
                tabViews[i].setTextColor(getResources().getColor(R.color.namecolor));
                tabIcons[i ].setVisibility(View.INVISIBLE);

            }
        }
    }

    private void initFragments() {

        fragments = new ArrayList();
        fragments.add(new ExpressionFragment());
        if (SPUtils.getInstance("userinfo").getString("isclose","1").equalsIgnoreCase("1")){
        fragments.add(new VideoFragment());
        }
        fragments.add(new LoversFragment());


        vp_chat.setAdapter(new FragmentsPagerAdapter(getChildFragmentManager(),fragments));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_biao:
                selectTab(0);
                break;
            case R.id.tv_jiexi:
                selectTab(1);

                break;
            case R.id.tv_tou:

                // With two tabs the arrays are {tv_biao, tv_tou}, so tv_tou is index 1; with three
                // tabs it is index 2.
                if (SPUtils.getInstance("userinfo").getString("isclose","1").equalsIgnoreCase("1")){
                    selectTab(2);

                }else{
                    selectTab(1);

                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // HomeFragment sets this to 0 before opening MainActivity. Any value other than -1 selects
        // the first tab here, and resetting it to -1 makes that happen only once.
        if (AppConfig.selectedIndex!=-1){
            selectTab(0);
            AppConfig.selectedIndex=-1;
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.layout_found;
    }

    @Override
    protected void initView(View inflate) {

        if (SPUtils.getInstance("userinfo").getString("isclose","1").equalsIgnoreCase("0")) {
            tv_jiexi.setVisibility(View.GONE);//解析
            iv_jiexi.setVisibility(View.GONE);
            tabViews = new TextView[]{tv_biao, tv_tou};
            tabIcons = new ImageView[]{iv_biao, iv_tou};

        } else {
            tabViews = new TextView[]{tv_biao, tv_jiexi, tv_tou};
            tabIcons = new ImageView[]{iv_biao, iv_jiexi, iv_tou};

        }
        tv_biao.setOnClickListener(this);
        tv_jiexi.setOnClickListener(this);
        tv_tou.setOnClickListener(this);


        initFragments();

        vp_chat.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // state：0 空闲，1 拖动中，2 自动滑向目标页
                if (state == ViewPager.SCROLL_STATE_SETTLING) {

                    // A released swipe settles here, and so can a smooth setCurrentItem from
                    // selectTab, so the tab row is resynced to the page the pager now reports as
                    // current.
                    selectTab(vp_chat.getCurrentItem());
                }
            }
        });

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

}
