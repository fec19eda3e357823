/*
 * Routes a view click by index 0, 1 or 2 to a private handler whose body is empty, so a click has
 * no effect here; any other index is ignored as well.
 */
package app.editor.listeners;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {

    public final int index;

    public ViewClickListener(int index) {
        this.index = index;
    }

    private void onClickA(View v) {

    }

    private void onClickB(View v) {

    }

    private void onClickE(View v) {

    }

    public final void onClick(View v) {
        switch (index) {
            case 0 :
                onClickA(v);
                break;
            case 1 :
                onClickB(v);
                break;
            case 2 :
                onClickE(v);
                break;
        }
    }
}
