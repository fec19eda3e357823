// Stand-in for kotlin.jvm.functions.Function0, the end-tracking listener type of the fluid slider
// (com.ramotion.fluidslider.FluidSlider 0.3.1), which is not served here; see app.anim.RectView.
package callbacks;

/**
 * A callback without arguments; the slider calls it when the finger leaves the knob.
 */
public interface NoArgCallback {
    Object invoke();
}
