/*
 * Looks up the poll screen's views inside a root view, stores them in the activity's fields and
 * routes clicks on five of them to the activity's single onClick method. Construction does all
 * lookups at once, and unbind reverses it by clearing the activity's fields and detaching the
 * listeners. The five clickable views are also kept in this object's own fields, because unbind
 * must still reach them after the activity's references are cleared.
 */
package com.yw.babyowner.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yw.babyowner.R;
import com.yw.babyowner.view.AppAdaptRecycler;

public class PollActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PollActivity target;

  private View rlSelectView;

  private View rlTimeView;

  private View llCommitteeView;

  private View llOwnerView;

  private View btnVoteView;

  public PollActivity_ViewBinding(PollActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public PollActivity_ViewBinding(final PollActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so a layout missing any of these views fails
    // here instead of later with a null field; the description string is only used in that error
    // message.
    view = Utils.findRequiredView(source, R.id.rl_select, "field 'rl_select' and method 'onClick'");
    target.rl_select = Utils.castView(view, R.id.rl_select, "field 'rl_select'", RelativeLayout.class);
    rlSelectView = view;
    // The debouncing listener ignores further clicks until its re-enable task runs on the main
    // thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time, "field 'rl_time' and method 'onClick'");
    target.rl_time = Utils.castView(view, R.id.rl_time, "field 'rl_time'", RelativeLayout.class);
    rlTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in a single call.
    target.tv_classify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tv_classify'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ll_classify = Utils.findRequiredViewAsType(source, R.id.ll_classify, "field 'll_classify'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_committee, "field 'll_committee' and method 'onClick'");
    target.ll_committee = Utils.castView(view, R.id.ll_committee, "field 'll_committee'", LinearLayout.class);
    llCommitteeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_owner, "field 'll_owner' and method 'onClick'");
    target.ll_owner = Utils.castView(view, R.id.ll_owner, "field 'll_owner'", LinearLayout.class);
    llOwnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_committee = Utils.findRequiredViewAsType(source, R.id.iv_committee, "field 'iv_committee'", ImageView.class);
    target.iv_owner = Utils.findRequiredViewAsType(source, R.id.iv_owner, "field 'iv_owner'", ImageView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.ll_uploadFile = Utils.findRequiredViewAsType(source, R.id.ll_uploadFile, "field 'll_uploadFile'", LinearLayout.class);
    target.rv_file = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rv_file'", AppAdaptRecycler.class);
    // The vote button shares the onClick handler with the other four views, so the activity must
    // tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_vote, "field 'btn_vote' and method 'onClick'");
    target.btn_vote = Utils.castView(view, R.id.btn_vote, "field 'btn_vote'", Button.class);
    btnVoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PollActivity target = this.target;
    // A second unbind call fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_select = null;
    target.rl_time = null;
    target.tv_classify = null;
    target.tv_time = null;
    target.ll_classify = null;
    target.ll_committee = null;
    target.ll_owner = null;
    target.iv_committee = null;
    target.iv_owner = null;
    target.et_title = null;
    target.et_content = null;
    target.ll_uploadFile = null;
    target.rv_file = null;
    target.btn_vote = null;

    // Listeners are removed from the retained views so the anonymous listener classes no longer
    // hold the activity.
    rlSelectView.setOnClickListener(null);
    rlSelectView = null;
    rlTimeView.setOnClickListener(null);
    rlTimeView = null;
    llCommitteeView.setOnClickListener(null);
    llCommitteeView = null;
    llOwnerView.setOnClickListener(null);
    llOwnerView = null;
    btnVoteView.setOnClickListener(null);
    btnVoteView = null;
  }
}
