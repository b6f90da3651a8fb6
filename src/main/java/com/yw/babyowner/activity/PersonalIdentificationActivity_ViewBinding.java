/*
 * Connects PersonalIdentificationActivity's annotated fields to views found by id under a root
 * view. It wires iv_face and btn_submit to the activity's single onClick, which tells the two
 * apart by view id. unbind releases the fields and listeners, and it can be called only once.
 */
package com.yw.babyowner.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yw.babyowner.R;

public class PersonalIdentificationActivity_ViewBinding implements Unbinder {
  private PersonalIdentificationActivity target;

  private View ivFaceView;

  private View btnSubmitView;

  public PersonalIdentificationActivity_ViewBinding(PersonalIdentificationActivity target) {
    // This form uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalIdentificationActivity_ViewBinding(final PersonalIdentificationActivity target,
      View source) {
    this.target = target;

    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_cardId = Utils.findRequiredViewAsType(source, R.id.et_cardId, "field 'et_cardId'", EditText.class);
    // A plain view is fetched first because it serves both the field and the click listener. The
    // cast to ImageView follows.
    View view = Utils.findRequiredView(source, R.id.iv_face, "field 'iv_face' and method 'onClick'");
    target.iv_face = Utils.castView(view, R.id.iv_face, "field 'iv_face'", ImageView.class);
    ivFaceView = view;
    // The debouncing listener forwards to target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    btnSubmitView = view;
    // Both click listeners call the same onClick, which branches on R.id.btn_submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_state = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'll_state'", LinearLayout.class);
    target.iv_state = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'iv_state'", ImageView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalIdentificationActivity target = this.target;
    // A second call fails because target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
    target.et_cardId = null;
    target.iv_face = null;
    target.tv_agreement = null;
    target.btn_submit = null;
    target.ll_state = null;
    target.iv_state = null;
    target.tv_state = null;

    // Removing the listeners means the views no longer keep the activity reachable through them.
    ivFaceView.setOnClickListener(null);
    ivFaceView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
