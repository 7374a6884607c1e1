/*
 * Binds one line of an entry either as a placeholder that opens the membership screen or as the
 * real text with a copy button. The mode string from the parent adapter makes that choice for the
 * whole list.
 */
package com.raltalia.chat.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.ui.activity.vipinfo.VipInfoActivity;

import java.util.List;

public class SoilItemAdapter extends BaseQuickAdapter<String, BaseViewHolder>
{
    /**
     * The empty default is always overwritten by the constructor's mode argument.
     */
    String mode = "";

    Context context;

    public SoilItemAdapter(Context context, int layoutResId, @Nullable List<String> data, String mode)
    {
        super(layoutResId, data);
        this.mode = mode;
        this.context=context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String text)
    {
        TextView copy = helper.getView(R.id.copy);
        // Mode "0" keeps the text enabled so its tap opens VipInfoActivity. Any other mode
        // disables the text, and a disabled view gets no clicks, so tapping the real text does
        // nothing.
        if(mode.equalsIgnoreCase("0")){
            helper.setText(R.id.text, "************请查看更多**********");
            copy.setVisibility(View.GONE);
            helper.getView(R.id.text).setEnabled(true);
        }else{
            helper.setText(R.id.text, text);
            copy.setVisibility(View.VISIBLE);
            helper.getView(R.id.text).setEnabled(false);
        }

        helper.getView(R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, VipInfoActivity.class);
                context.startActivity(intent);
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cmb.setPrimaryClip(ClipData.newPlainText("Label", text.substring(2)));
                ToastUtils.showShort("复制成功");
            }
        });
    }
}
