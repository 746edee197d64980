/*
 * Asks the user to confirm pinning a group item or a child item and reports the answer to the
 * hosting activity through OnPinResultListener. OK reports true; Cancel, back and touching outside
 * all go through onCancel and report false. The positions are stored in the argument bundle, so
 * they survive the fragment being recreated.
 */
package com.ixmera.android.uiapptemplate2.cards;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;

import com.ixmera.android.uiapptemplate2.R;

public class PinDialogFragment extends DialogFragment {

    /**
     * The hosting activity must implement this interface; notifyResult casts getActivity() to it.
     */
    public interface OnPinResultListener {
        void onPinResult(int groupPosition, int childPosition, boolean pinned);
    }

    /**
     * Use this instead of the constructor so both positions are set in the arguments that
     * notifyResult and onCreateDialog read.
     */
    public static PinDialogFragment newInstance(int groupPosition, int childPosition) {
        final PinDialogFragment fragment = new PinDialogFragment();

        final Bundle args = new Bundle();
        args.putInt("group_position", groupPosition);
        args.putInt("child_position", childPosition);
        fragment.setArguments(args);

        return fragment;
    }

    public PinDialogFragment() {
        super();
    }

    private void notifyResult(boolean pinned) {
        final Bundle args = getArguments();
        // Read without a default, so a missing key would read as 0.
        final int groupPosition = args.getInt("group_position");
        final int childPosition = args.getInt("child_position");

        ((OnPinResultListener) getActivity()).onPinResult(groupPosition, childPosition, pinned);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());

        Bundle args = getArguments();
        final int groupPosition = args.getInt("group_position", Integer.MIN_VALUE);
        final int childPosition = args.getInt("child_position", Integer.MIN_VALUE);

        // A child position of NO_POSITION means a group item. (2, NO_POSITION) shows the group
        // message with 2, while (2, 5) shows the child message with both numbers.
        if (childPosition == RecyclerView.NO_POSITION) {
            dlg.setMessage(getString(R.string.dialog_message_group_item_pinned, groupPosition));
        }else {
            dlg.setMessage(getString(R.string.dialog_message_child_item_pinned, groupPosition, childPosition));
        }

        dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifyResult(true);
            }
        });

        dlg.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling the dialog leads to onCancel, so this button reports false there
                // rather than directly.
                dialog.cancel();
            }
        });

        dlg.setCancelable(true);

        return dlg.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The single place a false result is sent from, for the Cancel button as well as back and
        // outside touches.
        notifyResult(false);
    }
}
