/*
 * Renders each expression group as a titled row holding a nested three-column grid of
 * ExpressionImageAdapter images. The membership flag comes from the "userinfo" preferences.
 * Non-members get every row past position 0 built with lock state "0". Taps on "look more" or on
 * an image check membership again: a blocked tap opens VipInfoActivity, and an allowed one opens
 * SearchImageActivity or passes the image URL to expressionSelectListener.
 */
package com.raltalia.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.ExpressionDataBean;
import com.raltalia.chat.ui.activity.searchimage.SearchImageActivity;
import com.raltalia.chat.ui.activity.vipinfo.VipInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class ExpressionGroupAdapter extends BaseQuickAdapter<ExpressionDataBean.DataBeanX.DataBean, BaseViewHolder> {
    Context context;
    Activity activity;
    /**
     * Must be set through setExpressionSelectListener before an unlocked image is tapped, since
     * the item click calls it without a check.
     */
    private ExpressionSelectListener expressionSelectListener;
    /**
     * Shared by all rows and overwritten on every bind, so the "look more" listener reads whatever
     * value the latest bind stored.
     */
    String isMember;

    public interface ExpressionSelectListener {
        void onExpressionSelected(String imgUrl);
    }

    public ExpressionGroupAdapter(Activity activity, Context context, int layoutResId, @Nullable List<ExpressionDataBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.activity = activity;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExpressionDataBean.DataBeanX.DataBean item) {
        helper.setText(R.id.texttitle, item.getName());
        RecyclerView rv = helper.getView(R.id.recyclerview);
        // Each bind installs a new grid manager and a new child adapter, so a recycled row never
        // keeps the previous group's images.
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        List<ExpressionDataBean.DataBeanX.DataBean.ExpressionBean> mList = new ArrayList<>();

        // The copy keeps the same order as item.getExpression(), which lets the click handler
        // index the original list with the grid position.
        mList.addAll(item.getExpression());
        // Defaults to "0" when the key is absent, so a user with no stored flag is treated as a
        // non-member.
        isMember = SPUtils.getInstance("userinfo").getString("is_member", "0");
        BaseQuickAdapter expressionImageAdapter;
        // non-members only get the first group unlocked
        if (isMember.equalsIgnoreCase("0") && helper.getAdapterPosition() > 0) {
            expressionImageAdapter = new ExpressionImageAdapter(activity, context, R.layout.searchimage_item, mList, "0");
            rv.setAdapter(expressionImageAdapter);
        } else {
            expressionImageAdapter = new ExpressionImageAdapter(activity, context, R.layout.searchimage_item, mList, "1");
            rv.setAdapter(expressionImageAdapter);
        }
        helper.getView(R.id.lookmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the row's current position decides
                // whether the tap is blocked.
                if (isMember.equalsIgnoreCase("0") && helper.getAdapterPosition() > 0){
                    Intent intent = new Intent(context, VipInfoActivity.class);
                    ActivityUtils.startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    // The group id is sent as a string extra under "pid", next to the group name
                    // as "title".
                    intent.putExtra("pid", "" + item.getId());
                    intent.putExtra("title", item.getName());
                    ActivityUtils.startActivity(intent.setClass(context, SearchImageActivity.class));
                }

            }
        });
        expressionImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reading preferences again at tap time means a membership bought after binding
                // unlocks images without a rebind.
                String is_member = SPUtils.getInstance("userinfo").getString("is_member", "0");
                if (is_member.equalsIgnoreCase("0") && helper.getAdapterPosition() > 0){
                    Intent intent = new Intent(context, VipInfoActivity.class);
                    ActivityUtils.startActivity(intent);
                }else {
                    expressionSelectListener.onExpressionSelected(item.getExpression().get(position).getImg());
                }

            }
        });
    }

    public void setExpressionSelectListener(ExpressionSelectListener expressionSelectListener) {
        this.expressionSelectListener = expressionSelectListener;
    }
}
