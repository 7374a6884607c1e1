/*
 * Connects the @BindView fields of SetActivity to views. The constructor looks up each id in
 * source, checks its type and writes it into the target's package-visible field, and unbind nulls
 * the same seven fields. The class holds target only between these two calls.
 */
package com.raltalia.chat.ui.activity.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltalia.chat.R;
import com.raltalia.chat.weight.CircleImageView;

public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from source or the view has a different type.
    target.UserTX_LinearLayout = Utils.findRequiredViewAsType(source, R.id.UserTX_LinearLayout, "field 'UserTX_LinearLayout'", LinearLayout.class);
    target.li_image = Utils.findRequiredViewAsType(source, R.id.li_image, "field 'li_image'", CircleImageView.class);
    target.textsave = Utils.findRequiredViewAsType(source, R.id.textsave, "field 'textsave'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", ImageView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.textcode = Utils.findRequiredViewAsType(source, R.id.textcode, "field 'textcode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.UserTX_LinearLayout = null;
    target.li_image = null;
    target.textsave = null;
    target.et_name = null;
    target.rl_back = null;
    target.et_code = null;
    target.textcode = null;

    this.target = null;
  }
}
