/*
 * Connects a VideoPlayActivity's recyclerview field to the R.id.recyclerview view inside source
 * and clears it again on unbind. findRequiredViewAsType throws when that view is missing or has
 * another type.
 */
package com.raltalia.chat.ui.activity.videoplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltalia.chat.R;

public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoPlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // A second unbind throws IllegalStateException, because target is null by then.
    target.recyclerview = null;

    this.target = null;
  }
}
