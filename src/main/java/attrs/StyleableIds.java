/*
 * Holds attribute id arrays that callers pass to styled-attribute lookups for a coordinator layout
 * and its child layout params.
 */
package attrs;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

// Attribute id arrays used for styled attribute lookups.
public abstract class StyleableIds {
    public static final int[] coordinatorLayout = {R.attr.keylines, R.attr.statusBarBackground};
    /**
     * Lookup results are indexed by position in these arrays, so reordering entries shifts every
     * index.
     */
    public static final int[] coordinatorLayoutParams = {android.R.attr.layout_gravity, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
}
