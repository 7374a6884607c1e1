/*
 * Feedback form where the user picks one problem tag, enters text and a contact, and submits.
 * onCreate resets the form state, routes back and submit taps to onClick, and asks the presenter
 * for the tag list, which arrives in showTags and becomes the labels. A label tap stores the
 * matching tag id. onClick checks the tag, content and contact in that order, then disables submit
 * and hands the values to the presenter, which turns it back on through enableSubmit.
 */
package com.raltalia.chat.ui.activity.feed;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalia.chat.R;
import com.raltalia.chat.bean.FeedTagBean;
import com.raltalia.chat.ui.common.BaseActivity;
import com.raltalia.chat.ui.mvp.MVPBaseActivity;
import com.raltalia.chat.weight.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class FeedActivity extends MVPBaseActivity<FeedContract.FeedView, FeedPresenter> implements FeedContract.FeedView, View.OnClickListener {

    @BindView(R.id.rl_back)
    ImageView rl_back;
    @BindView(R.id.labels_feed)
    LabelsView labels_feed;
    @BindView(R.id.editcontent)
    EditText editcontent;
    @BindView(R.id.edittel)
    EditText edittel;
    @BindView(R.id.rl_submit)
    RelativeLayout rl_submit;


    /**
     * tags and tagNames are filled side by side in showTags, so a label position indexes the same
     * entry in both lists.
     */
    List<FeedTagBean.DataBean> tags = new ArrayList<>();
    List<String> tagNames = new ArrayList<>();
    /**
     * An empty string means no tag has been chosen yet, and onClick treats it as missing.
     */
    String selectedTagId = "";
    String content = "";
    String contact = "";

    @Override
    protected int getLayoutId() {
        return R.layout.layout_feed;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        selectedTagId = "";
        content = "";
        contact = "";
        rl_back.setOnClickListener(this);
        rl_submit.setOnClickListener(this);
        labels_feed.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
        // The position reported by the label view is used as an index into tags. This relies on
        // the labels having been built from tagNames in the same order.
        labels_feed.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {

                selectedTagId = tags.get(position).getId();

            }
        });
        presenter.loadTags();
    }

    @Override
    public void showTags(List<FeedTagBean.DataBean> data) {
        // Incoming tags are appended, not replaced. On a first call both lists start empty, so
        // after the loop tagNames.get(i) is the name of tags.get(i). For example, with three tags,
        // three labels appear, and tapping the second stores tags.get(1)'s id.
        tags.addAll(data);
        if (tags.size() != 0) {
            for (int i = 0; i < tags.size(); i++) {
                tagNames.add(tags.get(i).getTag_name());

            }
            if (tagNames != null && tagNames.size() > 0) {
                // The provider returns each name unchanged, so labels read exactly as the server's
                // tag names.
                labels_feed.setLabels(tagNames, new LabelsView.LabelTextProvider<String>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, String data) {
                        return data;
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
    public void showMessage(String msg) {
        BaseActivity.showShortToastMessage(msg);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * The presenter calls this when a submission ends, on each of its outcomes, to undo the
     * disable done in onClick.
     */
    @Override
    public void enableSubmit() {
        rl_submit.setEnabled(true);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_submit:
                // Both inputs are trimmed, so text made only of spaces counts as empty and fails
                // the checks below.
                content = editcontent.getText().toString().trim();
                contact = edittel.getText().toString().trim();
                // The checks stop at the first failure, so only one toast appears per tap. For
                // example, with no tag and no content, only the tag prompt is shown.
                if (selectedTagId == null || selectedTagId.length() == 0) {
                    BaseActivity.showShortToastMessage("请选择问题标签");
                    return;

                }
                if (content == null || content.length() == 0) {
                    BaseActivity.showShortToastMessage("请填写意见内容");
                    return;

                }
                if (contact == null || contact.length() == 0) {
                    BaseActivity.showShortToastMessage("请填写联系方式");
                    return;

                }
                // Submit is disabled before the request so that repeated taps cannot send the same
                // feedback again while it is in flight.
                rl_submit.setEnabled(false);
                presenter.submitFeed(selectedTagId, content, contact);
                break;
        }
    }


    private ColorStateList createTextColors(int nor, int sel, int dis, int pre) {
        int[] colors = new int[]{sel, dis, nor, dis, pre, nor};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_checked, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_checked};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_checked};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }
}
