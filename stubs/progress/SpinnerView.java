// Stand-in for Android-SpinKit's SpinKitView (com.github.ybq:Android-SpinKit), which is not served:
// an indeterminate ProgressBar whose SpinnerDrawable takes the colour given to setColor.
package progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import drawables.SpinnerDrawable;

public class SpinnerView extends ProgressBar {
    public int color = 0xFFFFFFFF;

    public SpinnerView(Context context) {
        super(context);
        setIndeterminate(true);
        setIndeterminateDrawable(new SpinnerDrawable(0));
    }

    @Override
    public void setIndeterminateDrawable(Drawable drawable) {
        super.setIndeterminateDrawable(drawable);
        if (drawable instanceof SpinnerDrawable) {
            ((SpinnerDrawable) drawable).setColor(color);
        }
    }

    public void setColor(int color) {
        this.color = color;
        Drawable drawable = getIndeterminateDrawable();
        if (drawable instanceof SpinnerDrawable) {
            ((SpinnerDrawable) drawable).setColor(color);
        }
    }
}
