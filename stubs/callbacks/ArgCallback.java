// Stand-in for kotlin.jvm.functions.Function1, the position-listener type of the fluid slider
// (com.ramotion.fluidslider.FluidSlider 0.3.1), which is not served here; see app.anim.RectView.
package callbacks;

/**
 * A callback taking one argument and returning a result (the slider passes its position as a Float
 * and ignores the result).
 */
public interface ArgCallback {
    Object invoke(Object arg);
}
