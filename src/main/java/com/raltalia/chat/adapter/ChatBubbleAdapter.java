/*
 * Binds each chat line string to a row that shows either a left or a right bubble and hides the
 * other. Callers set selfName and both avatar URLs through the setters before the list binds,
 * because convert reads all three for every row. Which side each avatar goes on depends on whether
 * selfName holds a fixed marker character. Which bubble shows depends on whether the line contains
 * selfName. Each bubble is a PrinterTextView whose text is set first and then started with
 * startPrint.
 */
package com.raltalia.chat.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.util.ImageLoader2;
import com.raltalia.chat.weight.PrinterTextView;

import java.util.List;
import java.util.regex.Pattern;

public class ChatBubbleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String leftAvatarUrl;
    private String rightAvatarUrl;
    private String selfName;

    public ChatBubbleAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }

    public void setLeftAvatarUrl(String leftAvatarUrl) {
        this.leftAvatarUrl = leftAvatarUrl;
    }

    public void setRightAvatarUrl(String rightAvatarUrl) {
        this.rightAvatarUrl = rightAvatarUrl;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView imageviewleft = helper.getView(R.id.left_icon);
        ImageView imageviewright = helper.getView(R.id.right_icon);
        PrinterTextView texttipleft = helper.getView(R.id.left_text);
        PrinterTextView texttipright = helper.getView(R.id.right_text);

        LinearLayout leftLayout = helper.getView(R.id.left_ll);
        LinearLayout rightLayout = helper.getView(R.id.right_ll);

        // selfName must be non-null here. With the marker present, the left icon gets
        // leftAvatarUrl and the left_20a placeholder; otherwise the URLs and placeholders swap
        // sides.
        if (selfName.contains("男")) {
            ImageLoader2.getInstance().load(imageviewleft,leftAvatarUrl,R.drawable.left_20a);
            ImageLoader2.getInstance().load(imageviewright,rightAvatarUrl,R.drawable.right_20b);
        } else {
            ImageLoader2.getInstance().load(imageviewleft,rightAvatarUrl,R.drawable.right_20b);
            ImageLoader2.getInstance().load(imageviewright,leftAvatarUrl,R.drawable.left_20a);
        }
        // Lines containing selfName show on the left with the first occurrence of the name removed.
        if (item.contains(selfName)) {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            // Pattern.quote makes replaceFirst match selfName literally, so regex characters in a
            // name cannot break it; with selfName "Tom", the line "Tom:hi" shows as ":hi".
            texttipleft.setPrintText(item.replaceFirst(Pattern.quote(selfName), ""));
            texttipleft.startPrint();
        } else {
            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
            Log.e("hel", "convert: "+item );
            // A line of two or fewer characters sets no text and starts no print, so the right
            // bubble keeps what the recycled view last held.
            if (item.length()>2){
                // drop the two-character speaker prefix
                // only the prefix goes; "ABxAB" becomes "xAB".
                texttipright.setPrintText(item.substring(2));
                texttipright.startPrint();
            }
        }
    }
}
