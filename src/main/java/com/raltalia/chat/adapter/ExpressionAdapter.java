/*
 * Renders each expression group as a row with its name, a nested three-column grid of the group's
 * expression images, and a button that opens a fuller image search for that group. The grid's
 * layout manager and adapter are rebuilt on every bind, so a recycled row always shows the images
 * of the item it is bound to.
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

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.ExpressionDataBean;
import com.raltalia.chat.ui.activity.searchimage.SearchImageActivity;

import java.util.ArrayList;
import java.util.List;

public class ExpressionAdapter extends BaseQuickAdapter<ExpressionDataBean.DataBeanX.DataBean, BaseViewHolder>
{
    Context context;
    Activity activity;
    private OnSelectListener listener;
    String isMember;

    /**
     * Both the activity and the context are kept. Each nested image adapter gets both, and the
     * context also builds the grid layout and the search intent.
     */
    public ExpressionAdapter(Activity activity, Context context, int layoutResId, @Nullable List<ExpressionDataBean.DataBeanX.DataBean> data)
    {
        super(layoutResId, data);
        this.context = context;
        this.activity=activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExpressionDataBean.DataBeanX.DataBean item)
    {
        helper.setText(R.id.texttitle, item.getName());
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The expressions are copied into a fresh list, so the nested adapter holds its own list
        // rather than the bean's.
        List<ExpressionDataBean.DataBeanX.DataBean.ExpressionBean> list = new ArrayList<>();
        list.addAll(item.getExpression());
        isMember = SPUtils.getInstance("userinfo").getString("is_member", "0");
        ExpressionImageAdapter adapter = new ExpressionImageAdapter(activity,context, R.layout.searchimage_item, list, "1");
        recyclerView.setAdapter(adapter);
        helper.getView(R.id.lookmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The group id is sent as a string extra under "pid", and the group name under
                // "title"; for example, id 12 becomes "12".
                intent.putExtra("pid", item.getId()+"");
                intent.putExtra("title", item.getName());
                ActivityUtils.startActivity(intent.setClass(context, SearchImageActivity.class));
            }
        });
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }


    public interface OnSelectListener {
        void onSelect(String remark);
    }
}
