/*
 * A confirmation dialog built from a fixed layout and style. The constructor finds the title view
 * and wires both buttons. setUserDefinedTitle replaces the heading text, and
 * setOnCertainButtonClickListener sets the one listener told on confirmation.
 */
package cn.dalvitro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dalvitro.R;

/** Asks the user to confirm a deletion: the certain button tells the listener, then both buttons close it. */
public class DeleteCommitDialog extends Dialog {

    /** Told when the user confirms. */
    public interface OnCertainButtonClickListener {
        void onCertainButtonClick();
    }

    private final TextView mTitleTextView;
    /**
     * Null until set, and holds a single listener, so a later call replaces the earlier one.
     */
    private OnCertainButtonClickListener mListener;

    public DeleteCommitDialog(Context context) {
        super(context, R.style.DeleteCommitDialogStyle);
        setContentView(R.layout.dialog_delete_commit);
        mTitleTextView = (TextView) findViewById(R.id.delete_commit_title_text_view);
        Button certain = (Button) findViewById(R.id.delete_commit_certain_button);
        Button cancel = (Button) findViewById(R.id.delete_commit_cancel_button);
        certain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after the dialog is shown still gets the
                // click. With none set, confirming only closes the dialog.
                if (mListener != null) {
                    mListener.onCertainButtonClick();
                }
                // Dismissed after the listener has run, so the dialog is still showing while the
                // listener works.
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling never reaches the listener.
                dismiss();
            }
        });
    }

    public void setUserDefinedTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setOnCertainButtonClickListener(OnCertainButtonClickListener listener) {
        mListener = listener;
    }
}
