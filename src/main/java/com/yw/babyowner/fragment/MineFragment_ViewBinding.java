/*
 * Wires MineFragment's view fields and its click handler to a view hierarchy. The constructor
 * looks up each ID in source, casts it to the field's type and stores it on the fragment, and the
 * eight clickable views also get a listener that forwards to MineFragment.onClick. Those eight
 * views are kept here as well, so unbind can detach their listeners. unbind nulls the fragment's
 * view fields and the kept views, and a second call throws.
 */
package com.yw.babyowner.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yw.babyowner.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Clickable views are held only so unbind can remove their listeners.
   */
  private View avatarView;

  private View loginView;

  private View goToIdentificationView;

  private View identificationView;

  private View userHelpView;

  private View secretView;

  private View changePwdView;

  private View logoutView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description text when the ID is absent, so a layout
    // lacking any of these views makes binding fail at once.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'onClick'");
    // castView checks the found view against ImageView and names the field if the type differs.
    target.iv_avatar = Utils.castView(view, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    avatarView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in a single step.
    target.tv_identifyStatus = Utils.findRequiredViewAsType(source, R.id.tv_identifyStatus, "field 'tv_identifyStatus'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onClick'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    loginView = view;
    // Same forwarding as the avatar; onClick tells the views apart by their IDs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_identify = Utils.findRequiredViewAsType(source, R.id.tv_identify, "field 'tv_identify'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.ll_login = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'll_login'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_goToIdentification, "field 'll_goToIdentification' and method 'onClick'");
    target.ll_goToIdentification = Utils.castView(view, R.id.ll_goToIdentification, "field 'll_goToIdentification'", LinearLayout.class);
    goToIdentificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_identification, "field 'll_identification' and method 'onClick'");
    target.ll_identification = Utils.castView(view, R.id.ll_identification, "field 'll_identification'", LinearLayout.class);
    identificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_userHelp, "field 'll_userHelp' and method 'onClick'");
    target.ll_userHelp = Utils.castView(view, R.id.ll_userHelp, "field 'll_userHelp'", LinearLayout.class);
    userHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_secret, "field 'll_secret' and method 'onClick'");
    target.ll_secret = Utils.castView(view, R.id.ll_secret, "field 'll_secret'", LinearLayout.class);
    secretView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_changePwd, "field 'll_changePwd' and method 'onClick'");
    target.ll_changePwd = Utils.castView(view, R.id.ll_changePwd, "field 'll_changePwd'", LinearLayout.class);
    changePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logout, "field 'll_logout' and method 'onClick'");
    target.ll_logout = Utils.castView(view, R.id.ll_logout, "field 'll_logout'", LinearLayout.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used before the fragment's fields are released.
    this.target = null;

    // Nulling the fragment's view fields lets the old views be collected while the fragment itself
    // lives on.
    target.iv_avatar = null;
    target.tv_identifyStatus = null;
    target.tv_name = null;
    target.tv_login = null;
    target.tv_identify = null;
    target.tv_phone = null;
    target.tv_version = null;
    target.ll_login = null;
    target.ll_goToIdentification = null;
    target.ll_identification = null;
    target.ll_userHelp = null;
    target.ll_secret = null;
    target.ll_changePwd = null;
    target.ll_logout = null;

    // Each listener is removed before its view reference is dropped, so the views stop holding a
    // listener that refers to the fragment.
    avatarView.setOnClickListener(null);
    avatarView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    goToIdentificationView.setOnClickListener(null);
    goToIdentificationView = null;
    identificationView.setOnClickListener(null);
    identificationView = null;
    userHelpView.setOnClickListener(null);
    userHelpView = null;
    secretView.setOnClickListener(null);
    secretView = null;
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
