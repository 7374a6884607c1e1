/*
 * Binds each trick entry to a card showing name, stage, description and image, followed by a label
 * strip of its sub-items. The strip starts collapsed at 45dp and a tap on rl_ishide expands or
 * collapses it; the item's expanded flag records the state. Tapping a label opens
 * SearchresultActivity with that sub-item's id.
 */
package com.raltalia.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.HomeBean;
import com.raltalia.chat.ui.activity.searchresult.SearchresultActivity;
import com.raltalia.chat.util.ImageLoader2;
import com.raltalia.chat.weight.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class HomeTrickAdapter extends BaseQuickAdapter<HomeBean.DataBean.TrickListBean, BaseViewHolder> {
   Context context;
    public HomeTrickAdapter(Context context, int layoutResId, @Nullable List<HomeBean.DataBean.TrickListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeBean.DataBean.TrickListBean item) {
        helper.setText(R.id.hometitle,item.getName());
        helper.setText(R.id.texttitle,item.getStage());
        helper.setText(R.id.textdesc,item.getDescription());
        ImageView imageView = helper.getView(R.id.imagelogo);
        ImageLoader2.getInstance().load(imageView,item.getImg(),R.drawable.icon_fail);
        // Every bind resets the row to collapsed, so scrolling a card away and back always shows
        // it closed, whatever state it was in before.
        item.setExpanded(false);
        helper.getView(R.id.imagezhan).setBackgroundResource(R.drawable.homezhan);
        LinearLayout rlisHide = helper.getView(R.id.rl_center_main_resou);
        float density = context.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams lp = rlisHide.getLayoutParams();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lp;
        // Collapsed height is 45dp rounded to pixels; at density 2 that is (int) 90.5 = 90 px.
        layoutParams.height = (int) (45 * density + 0.5f);
        rlisHide.setLayoutParams(layoutParams);
        LabelsView labels = helper.getView(R.id.labels);
        List<String> list = new ArrayList<>();

        List<HomeBean.DataBean.TrickListBean.ListBean> data = new ArrayList<>();
        // Copied into a local list so the label click handler can map a label position back to its
        // sub-item.
        data.addAll(item.getList());
        if (data.size()==0){
            // Items with no sub-items hide the whole label area, so the toggle listener is never
            // attached to them.
            rlisHide.setVisibility(View.GONE);
        }else {
            rlisHide.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.size(); i++) {
                list.add(data.get(i).getName());

            }
            if (list.size()>0){
                labels.setLabels(list, new LabelsView.LabelTextProvider<String>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, String data) {
                        return data;
                    }
                });
                labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(TextView label, Object labelData, int position) {
                        Intent intent = new Intent();
                        // The label position indexes data directly, which holds because list was
                        // built from data in the same order.
                        intent.putExtra("id",data.get(position).getId());
                        ActivityUtils.startActivity(intent.setClass(context, SearchresultActivity.class));
                    }
                });
            }
            // toggles the label area between collapsed and full height
            helper.getView(R.id.rl_ishide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isExpanded()){
                        item.setExpanded(false);
                        helper.getView(R.id.imagezhan).setBackgroundResource(R.drawable.homezhan);
                        // This click-time lookup of density mirrors the one used at bind time, so
                        // collapsing restores the same 45dp height.
                        float density = context.getResources().getDisplayMetrics().density;
                        ViewGroup.LayoutParams lp = rlisHide.getLayoutParams();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lp;
                        layoutParams.height = (int) (45 * density + 0.5f);
                        rlisHide.setLayoutParams(layoutParams);
                    }else {
                        item.setExpanded(true);
                        helper.getView(R.id.imagezhan).setBackgroundResource(R.drawable.homehide);
                        // Expanding installs new full-width, wrap-content params, so the strip
                        // grows to fit all of its labels.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        rlisHide.setLayoutParams(layoutParams);
                    }
                }
            });
        }

    }
}
