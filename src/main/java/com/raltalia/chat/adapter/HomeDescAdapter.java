/*
 * Binds one line of a search result's description, either as a locked placeholder that leads to
 * the membership screen or as the real text with a copy button. The mode string passed in by the
 * parent adapter chooses which, and that same mode applies to every line of the nested list.
 */
package com.raltalia.chat.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.HomeDescBean;
import com.raltalia.chat.ui.activity.vipinfo.VipInfoActivity;

import java.util.List;

public class HomeDescAdapter extends BaseQuickAdapter<HomeDescBean, BaseViewHolder>
{
    Context context;
    String mode="0";

    public HomeDescAdapter(Context context, int layoutResId, @Nullable List<HomeDescBean> data, String mode)
    {
        super(layoutResId, data);
        this.context=context;
        this.mode=mode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeDescBean item)
    {
        // Mode "0" shows placeholder text instead of the line and leaves the text enabled; any
        // other value shows the name and disables the text view.
        if(mode.equalsIgnoreCase("0")){
            helper.setText(R.id.futitle, "************请查看更多**********");
            helper.getView(R.id.rl_copy).setVisibility(View.GONE);
            helper.getView(R.id.futitle).setEnabled(true);
        }else{
            helper.setText(R.id.futitle, item.getName()+"");
            helper.getView(R.id.rl_copy).setVisibility(View.VISIBLE);
            helper.getView(R.id.futitle).setEnabled(false);
        }

        // The listener is attached in both modes, but Android does not deliver clicks to a
        // disabled view, so only the placeholder opens VipInfoActivity.
        helper.getView(R.id.futitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, VipInfoActivity.class);
                context.startActivity(intent);
            }
        });

        helper.getView(R.id.rl_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cmb.setPrimaryClip(ClipData.newPlainText("Label", item.getName().toString()));
                ToastUtils.showShort("复制成功");
            }
        });
    }
}
