/*
 * Animates a FluidSlider's two rectangles vertically: each frame moves the first to the animated
 * value and the second to that value plus offset, keeping their left edges, then asks the view to
 * redraw.
 */
package app.anim

import android.animation.ValueAnimator
import com.ramotion.fluidslider.FluidSlider

class OffsetUpdateListener(
	val view: FluidSlider,
	val offset: Float,
	val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

	override fun onAnimationUpdate(animation: ValueAnimator) {
		when(mode) {
			0 -> {
				// The animator must emit Floats, otherwise this cast throws; for example, value 10
				// with offset 5 moves the rectangles to 10 and 15.
				val value = animation.animatedValue as Float
				val first = view.firstRect
				first.offsetTo(first.left, value)
				val second = view.secondRect
				second.offsetTo(second.left, value + offset)
				view.invalidate()
			}
			else -> {
				val value = animation.animatedValue as Float
				val first = view.firstRect
				first.offsetTo(first.left, value)
				val second = view.secondRect
				second.offsetTo(second.left, value + offset)
				view.invalidate()
			}
		}
	}

}
