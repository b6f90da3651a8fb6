/*
 * Binds VoteDetailActivity's annotated fields to views found under a root view and routes clicks
 * on the three choice rows and the vote button to its onClick. The one-argument constructor uses
 * the window's decor view as that root. Each lookup fails if the view is missing or of the wrong
 * type. The four clickable views are kept so unbind can null the activity's fields and detach
 * their listeners; unbind works once and throws if called again.
 */
package com.yw.babyowner.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yw.babyowner.R;
import com.yw.babyowner.widget.VoteCheckView;

public class VoteDetailActivity_ViewBinding implements Unbinder {
  private VoteDetailActivity target;

  /**
   * Kept only so unbind can remove the click listeners these views hold.
   */
  private View viewLlAgree;
  private View viewLlRefuse;
  private View viewLlGiveUp;
  private View viewBtnVote;

  @UiThread
  public VoteDetailActivity_ViewBinding(VoteDetailActivity target) {
    // Uses the activity's decor view as the root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoteDetailActivity_ViewBinding(final VoteDetailActivity target, View source) {
    this.target = target;

    // Throws with the quoted field name when no view with this id exists or it is not a TextView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
    target.tv_endTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tv_endTime'", TextView.class);
    target.tv_rules = Utils.findRequiredViewAsType(source, R.id.tv_rules, "field 'tv_rules'", TextView.class);
    View view;
    // Found and cast in two steps because this one view fills a field and also delivers clicks;
    // the description names both for error messages.
    view = Utils.findRequiredView(source, R.id.ll_agree, "field 'll_agree' and method 'onClick'");
    target.ll_agree = Utils.castView(view, R.id.ll_agree, "field 'll_agree'", LinearLayout.class);
    viewLlAgree = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_refuse, "field 'll_refuse' and method 'onClick'");
    target.ll_refuse = Utils.castView(view, R.id.ll_refuse, "field 'll_refuse'", LinearLayout.class);
    viewLlRefuse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_giveUp, "field 'll_giveUp' and method 'onClick'");
    target.ll_giveUp = Utils.castView(view, R.id.ll_giveUp, "field 'll_giveUp'", LinearLayout.class);
    viewLlGiveUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cv_agree = Utils.findRequiredViewAsType(source, R.id.cv_agree, "field 'cv_agree'", VoteCheckView.class);
    target.cv_refuse = Utils.findRequiredViewAsType(source, R.id.cv_refuse, "field 'cv_refuse'", VoteCheckView.class);
    target.cv_giveUp = Utils.findRequiredViewAsType(source, R.id.cv_giveUp, "field 'cv_giveUp'", VoteCheckView.class);
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_vote, "field 'btn_vote' and method 'onClick'");
    target.btn_vote = Utils.castView(view, R.id.btn_vote, "field 'btn_vote'", Button.class);
    viewBtnVote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.web_content = null;
    target.tv_endTime = null;
    target.tv_rules = null;
    target.ll_agree = null;
    target.ll_refuse = null;
    target.ll_giveUp = null;
    target.cv_agree = null;
    target.cv_refuse = null;
    target.cv_giveUp = null;
    target.tv_agreement = null;
    target.btn_vote = null;

    // Listeners are removed so the views no longer reach the activity through target.
    viewLlAgree.setOnClickListener(null);
    viewLlAgree = null;
    viewLlRefuse.setOnClickListener(null);
    viewLlRefuse = null;
    viewLlGiveUp.setOnClickListener(null);
    viewLlGiveUp = null;
    viewBtnVote.setOnClickListener(null);
    viewBtnVote = null;
  }
}
