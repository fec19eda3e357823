// Stand-in for kotlin.Unit, the result type of the fluid slider's listeners
// (com.ramotion.fluidslider.FluidSlider 0.3.1), which is not served here; see app.anim.RectView.
package results;

/**
 * The single "no result" value that slider callbacks return.
 */
public final class NoResult {
    public static final NoResult INSTANCE = new NoResult();

    private NoResult() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
