/*
 * Binds the five views of FeedActivity's layout into the activity's fields and clears them in
 * unbind. These are the back icon, the tag labels, the two text inputs and the submit area.
 */
package com.raltalia.chat.ui.activity.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltalia.chat.R;
import com.raltalia.chat.weight.LabelsView;

public class FeedActivity_ViewBinding<T extends FeedActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", ImageView.class);
    target.labels_feed = Utils.findRequiredViewAsType(source, R.id.labels_feed, "field 'labels_feed'", LabelsView.class);
    target.editcontent = Utils.findRequiredViewAsType(source, R.id.editcontent, "field 'editcontent'", EditText.class);
    target.edittel = Utils.findRequiredViewAsType(source, R.id.edittel, "field 'edittel'", EditText.class);
    target.rl_submit = Utils.findRequiredViewAsType(source, R.id.rl_submit, "field 'rl_submit'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again after it has cleared target throws, so each binding is unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_back = null;
    target.labels_feed = null;
    target.editcontent = null;
    target.edittel = null;
    target.rl_submit = null;

    // Clearing the reference releases the activity from this binding object.
    this.target = null;
  }
}
