// Stand-in for CrystalRangeSeekbar's R.styleable.CrystalRangeSeekbar (the library is not served):
// the 29 attributes of the range seek bar stand-in, declared in res/values/group_e.xml.
package styles;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

public final class StyleableAttrs {
    public static final int[] rangeSeekBar = R.styleable.CrystalRangeSeekbar;

    private StyleableAttrs() {
    }
}
