/*
 * Copies five views from the inflated layout into the fragment's bound fields by id, and clears
 * them again on unbind. findRequiredViewAsType fails when a view is missing or of the wrong type,
 * so a constructed binding has every field set. The binding holds the fragment until unbind.
 */
package com.raltalia.chat.ui.fragment.expression;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltalia.chat.R;

public class ExpressionFragment_ViewBinding<T extends ExpressionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExpressionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlsearch = Utils.findRequiredViewAsType(source, R.id.rlsearch, "field 'rlsearch'", RelativeLayout.class);
    target.imageclear = Utils.findRequiredViewAsType(source, R.id.imageclear, "field 'imageclear'", ImageView.class);
    target.foundmore = Utils.findRequiredViewAsType(source, R.id.foundmore, "field 'foundmore'", ImageView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.rlsearch = null;
    target.imageclear = null;
    target.foundmore = null;
    target.recyclerview = null;
    target.et_search = null;
  }
}
