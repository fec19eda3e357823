/*
 * Closes a dialog when one of its buttons is pressed, choosing by index between cancel, dismiss
 * and doing nothing. cancel() also notifies the dialog's cancel listener before dismissing it,
 * while dismiss() only closes it; only indices 9 and 10 use dismiss.
 */
package app.editor.listeners;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final int index;

    public DialogDismissListener(int index) {
        this.index = index;
    }

    private void onDismissA(DialogInterface dialogInterface, int id) {

    }

    private void onDismissB(DialogInterface dialogInterface, int id) {

    }

    private void onDismissC(DialogInterface dialogInterface, int id) {

    }

    private void onDismissD(DialogInterface dialogInterface, int id) {

    }

    private void onDismissE(DialogInterface dialogInterface, int id) {

    }


    public final void onClick(DialogInterface dialog, int which) {
        switch (index) {

            case 3:
                dialog.cancel();
                return;

            case 8:
                dialog.cancel();
                return;

            case 9:
                dialog.dismiss();
                return;

            // Index 7 cancels and then falls through into the empty cases below, so it ends up
            // behaving like index 0.
            case 7:
                dialog.cancel();

            case 4:
            case 5:
            case 6:
                return;
            case 0:
                dialog.cancel();
                return;

            case 10:

                dialog.dismiss();
                return;

            // Indices 1, 2, 4, 5 and 6 take no action in this handler.
            case 1:
            case 2:
                return;

            case 11:
                dialog.cancel();
                return;

            default:
                dialog.cancel();
        }
    }
}
