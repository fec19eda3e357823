package graphics;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler by case. Case 1 (permission reset dialog, "not now"): dismiss the dialog.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DismissClickListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 1:
            default:
                this.dialog.dismiss();
        }
    }
}
