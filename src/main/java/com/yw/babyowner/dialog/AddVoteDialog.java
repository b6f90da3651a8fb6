/*
 * Builds a title-less dialog with three buttons in its constructor, so it is ready as soon as it
 * is created. The two choices dismiss the dialog before calling the subclass's onCommitteeMember
 * or onAllOwner, and cancel only dismisses.
 */
package com.yw.babyowner.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.yw.babyowner.R;

/**
 * Asks which kind of vote to publish: committee members only or all owners.
 */
public abstract class AddVoteDialog extends Dialog {

    public AddVoteDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_vote);
        findViewById(R.id.tv_committeeMember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes first, so this dialog is already closing when the subclass's
                // handler runs.
                dismiss();
                onCommitteeMember();
            }
        });
        findViewById(R.id.tv_allOwner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onAllOwner();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public abstract void onCommitteeMember();

    public abstract void onAllOwner();
}
