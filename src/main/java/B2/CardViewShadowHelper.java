/*
 * Builds and keeps the drawables behind a MaterialCardView: a shape background, a foreground that
 * is either the bare shadow shape or a stack of ripple, shadow and content, and a content layer
 * whose alpha follows the card's checked state. The constructor reads the corner radius from the
 * theme and gives one ShapeAppearanceModel to every shape drawable, and setShapeAppearanceModel
 * keeps them matched later. wrapWithPadding, updateLayerInsets and updatePadding share their
 * compat and corner-overlap padding math through getMaxCornerInset and shouldAddCornerPadding. The
 * layer stack is built lazily, so setContentDrawable and updateLayerInsets only change it once
 * getLayerDrawable has run.
 */
package B2;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

public final class CardViewShadowHelper {
    /**
     * Cosine of 45°, about 0.7071; getEdgeInset and updatePadding turn a rounded radius into an
     * inset as (1 − COS_45) × radius.
     */
    public static final double COS_45 = Math.cos(Math.toRadians(45.0d));
    /**
     * Used as the content layer when setContentDrawable gets null; on API 29 and above it is null
     * itself, so the content stays null and animateAlpha then does nothing.
     */
    public static final ColorDrawable TRANSPARENT_DRAWABLE = Build.VERSION.SDK_INT <= 28 ? new ColorDrawable() : null;
    /**
     * The running fade, if any; animateAlpha and setContentDrawable cancel it before replacing or
     * dropping it.
     */
    public ValueAnimator alphaAnimator;
    /**
     * Current content alpha as a fraction from 0 to 1, written by each animation frame and by
     * non-animated calls, so a new fade starts where the last one stopped.
     */
    public float alphaProgress = 0.0f;
    /**
     * When true, updateBackground leaves the card's background alone and only re-wraps the
     * foreground.
     */
    public boolean backgroundSet = false;
    public final MaterialShapeDrawable cardBackground;
    public final MaterialCardView cardView;
    public Drawable contentDrawable;
    public Drawable foreground;
    /**
     * Only the END and BOTTOM bits are tested, in updateLayerInsets.
     */
    public int gravity;
    public final int hideDuration;
    public final TimeInterpolator interpolator;
    public LayerDrawable layerDrawable;
    /**
     * updateLayerInsets places the content layer from paddingStart and paddingEnd.
     */
    public int paddingEnd;
    public int paddingStart;
    public int paddingTop;
    public RippleDrawable rippleDrawable;
    public MaterialShapeDrawable rippleShapeDrawable;
    /**
     * Base offsets to which updatePadding adds the same corner inset on each edge.
     */
    public final Rect shadowBounds = new Rect();
    public final MaterialShapeDrawable shadowDrawable;
    public boolean shadowEnabled;
    public ShapeAppearanceModel shapeAppearance;
    public final int showDuration;
    /**
     * Tint given to each content drawable in setContentDrawable.
     */
    public ColorStateList tintColor;
    /**
     * Read only when getLayerDrawable first builds the ripple.
     */
    public ColorStateList rippleColor;
    public ColorStateList backgroundColor;

    // Fades the content drawable along with the running animation.
    private class AlphaUpdateListener implements AnimatorUpdateListener {
        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            // Values run from the alphaProgress at start toward 0 or 1, so storing each one lets a
            // reversed fade resume from this point.
            alphaProgress = ((Float) animation.getAnimatedValue()).floatValue();
            contentDrawable.setAlpha((int) (255.0f * alphaProgress));
        }
    }

    /**
     * Rounded edges inset by (1 - cos 45°) * radius, so radius 10 gives about 2.93. Cut
     * edges inset by radius / 2, so radius 10 gives 5. Any other edge type gives 0.
     */
    public static float getEdgeInset(CornerTreatment edge, float radius) {
        if (edge instanceof RoundedCornerTreatment) {
            return (float) ((1.0d - COS_45) * radius);
        }
        if (edge instanceof CutCornerTreatment) {
            return radius / 2.0f;
        }
        return 0.0f;
    }

    /**
     * Largest of the four corner insets, each from the corner's treatment in shapeAppearance and
     * its resolved size in cardBackground; rounded corners of 10, 10, 4 and 4 give max(2.93, 1.17)
     * = 2.93.
     */
    public final float getMaxCornerInset() {
        CornerTreatment topLeft = this.shapeAppearance.getTopLeftCorner();
        MaterialShapeDrawable background = this.cardBackground;
        return Math.max(Math.max(getEdgeInset(topLeft, background.getTopLeftCornerResolvedSize()), getEdgeInset(this.shapeAppearance.getTopRightCorner(), background.getTopRightCornerResolvedSize())), Math.max(getEdgeInset(this.shapeAppearance.getBottomRightCorner(), background.getBottomRightCornerResolvedSize()), getEdgeInset(this.shapeAppearance.getBottomLeftCorner(), background.getBottomLeftCornerResolvedSize())));
    }

    /**
     * On first call builds a ripple whose mask follows shapeAppearance, then stacks ripple, shadow
     * and content in that order so content draws on top; both stay cached for later calls.
     */
    public final LayerDrawable getLayerDrawable() {
        if (this.rippleDrawable == null) {
            this.rippleShapeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
            this.rippleDrawable = new RippleDrawable(this.rippleColor, null, this.rippleShapeDrawable);
        }
        if (this.layerDrawable == null) {
            Drawable[] layers = new Drawable[]{this.rippleDrawable, this.shadowDrawable, this.contentDrawable};
            this.layerDrawable = new LayerDrawable(layers);
            // Layer 2 is the content; the id lets setContentDrawable swap it without rebuilding
            // the stack.
            this.layerDrawable.setId(2, R.id.mtrl_card_checked_layer_id);
        }
        return this.layerDrawable;
    }

    public CardViewShadowHelper(MaterialCardView cardView) {
        this.cardView = cardView;
        // The background style comes from the card style attribute, with the CardView widget style
        // as fallback.
        this.cardBackground = new MaterialShapeDrawable(cardView.getContext(), null, R.attr.materialCardViewStyle, R.style.Widget_MaterialComponents_CardView);
        MaterialShapeDrawable shapeDrawable = this.cardBackground;
        shapeDrawable.initializeElevationOverlay(cardView.getContext());
        shapeDrawable.setShadowColor(Color.DKGRAY);
        ShapeAppearanceModel.Builder shapeAppearanceModelBuilder = shapeDrawable.getShapeAppearanceModel().toBuilder();
        // When the style sets a CardView corner radius, that one absolute size replaces all four
        // corner sizes.
        TypedArray typedArray = cardView.getContext().obtainStyledAttributes(null, R.styleable.CardView, R.attr.materialCardViewStyle, R.style.CardView);
        if (typedArray.hasValue(R.styleable.CardView_cardCornerRadius)) {
            float dimension = typedArray.getDimension(R.styleable.CardView_cardCornerRadius, 0.0f);
            shapeAppearanceModelBuilder.setTopLeftCornerSize(new AbsoluteCornerSize(dimension));
            shapeAppearanceModelBuilder.setTopRightCornerSize(new AbsoluteCornerSize(dimension));
            shapeAppearanceModelBuilder.setBottomRightCornerSize(new AbsoluteCornerSize(dimension));
            shapeAppearanceModelBuilder.setBottomLeftCornerSize(new AbsoluteCornerSize(dimension));
        }
        // Assigned before setShapeAppearanceModel below so the shadow shape receives the model
        // too.
        this.shadowDrawable = new MaterialShapeDrawable();
        setShapeAppearanceModel(shapeAppearanceModelBuilder.build());
        // Material 1.2.1 has no motion theme attributes (motionEasingLinearInterpolator,
        // motionDurationShort2/Short1), so their defaults apply: linear, and 300 ms both ways.
        this.interpolator = AnimationUtils.LINEAR_INTERPOLATOR;
        this.showDuration = 300;
        this.hideDuration = 300;

        // Recycled only after its last read; the array must not be read afterwards.
        typedArray.recycle();
    }

    /**
     * With compat padding the top pair is ceil(1.5 × maxElevation + corner inset) and the right
     * pair ceil(maxElevation + corner inset), each passed twice to CardInsetDrawable; otherwise
     * all are 0. maxElevation 4 with a 2.93 corner inset gives 9 and 7.
     */
    public final CardInsetDrawable wrapWithPadding(Drawable content) {
        int contentPaddingRight;
        int contentPaddingTop;
        MaterialCardView cardView = this.cardView;
        if (cardView.getUseCompatPadding()) {
            contentPaddingTop = (int) Math.ceil(1.5f * cardView.getMaxCardElevation() + (shouldAddCornerPadding() ? getMaxCornerInset() : 0.0f));
            contentPaddingRight = (int) Math.ceil(cardView.getMaxCardElevation() + (shouldAddCornerPadding() ? getMaxCornerInset() : 0.0f));
        } else {
            contentPaddingRight = 0;
            contentPaddingTop = 0;
        }
        return new CardInsetDrawable(content, contentPaddingRight, contentPaddingTop, contentPaddingRight, contentPaddingTop);
    }

    /**
     * Places the content layer of the stack for a card of the given size and does nothing before
     * getLayerDrawable has run. Compat offsets are twice the per-edge compat padding: maxElevation
     * 4 with no corner padding gives ceil(12) = 12 and ceil(8) = 8.
     */
    public final void updateLayerInsets(int width, int height) {
        int layerContentLeft;
        int layerContentTop;
        int layerContentRight;
        int layerContentBottom;
        if (this.layerDrawable != null) {
            MaterialCardView cardView = this.cardView;
            int contentOffsetHorizontal = 0;
            int contentOffsetVertical = 0;
            if (cardView.getUseCompatPadding()) {
                contentOffsetHorizontal = (int) Math.ceil((cardView.getMaxCardElevation() * 1.5f + (shouldAddCornerPadding() ? getMaxCornerInset() : 0.0f)) * 2.0f);
                contentOffsetVertical = (int) Math.ceil((cardView.getMaxCardElevation() + (shouldAddCornerPadding() ? getMaxCornerInset() : 0.0f)) * 2.0f);
            }
            // Gravity.END includes the relative-direction bit, so a bare RIGHT gravity does not
            // pass this test.
            if ((this.gravity & Gravity.END) == Gravity.END) {
                // Width 200, paddingStart 16, paddingEnd 24 and offset 8 give a left inset of 152.
                layerContentLeft = (width - this.paddingStart) - this.paddingEnd;
                layerContentLeft -= contentOffsetVertical;
            } else {
                layerContentLeft = this.paddingStart;
            }
            if ((this.gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                layerContentTop = this.paddingStart;
            } else {
                layerContentTop = (height - this.paddingStart) - this.paddingEnd;
                layerContentTop -= contentOffsetHorizontal;
            }
            if ((this.gravity & Gravity.END) == Gravity.END) {
                layerContentRight = this.paddingStart;
            } else {
                layerContentRight = (width - this.paddingStart) - this.paddingEnd;
                layerContentRight -= contentOffsetVertical;
            }
            if ((this.gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                layerContentBottom = (height - this.paddingStart) - this.paddingEnd;
                layerContentBottom -= contentOffsetHorizontal;
            } else {
                layerContentBottom = this.paddingStart;
            }
            // Right-to-left layouts mirror the horizontal insets.
            if (this.cardView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                int mirrored = layerContentRight;
                layerContentRight = layerContentLeft;
                layerContentLeft = mirrored;
            }
            // Index 2 is the content layer tagged in getLayerDrawable.
            this.layerDrawable.setLayerInset(2, layerContentLeft, layerContentBottom, layerContentRight, layerContentTop);
        }
    }

    /**
     * Shows or hides the content. Animated calls start at alphaProgress and scale the duration by
     * the distance left: at 0.25, showing takes 300 × 0.75 = 225 ms and hiding 75 ms, and a call
     * already at its target gets 0 ms.
     */
    public final void animateAlpha(boolean enable, boolean animated) {
        if (this.contentDrawable != null) {
            float alphaTarget;
            if (animated) {
                float endAlpha;
                float alpha;
                if (enable) {
                    endAlpha = 1.0f;
                } else {
                    endAlpha = 0.0f;
                }
                if (enable) {
                    alpha = 1.0f - this.alphaProgress;
                } else {
                    alpha = this.alphaProgress;
                }
                // Cancelling first keeps two animators from writing alphaProgress at the same
                // time.
                if (this.alphaAnimator != null) {
                    this.alphaAnimator.cancel();
                    this.alphaAnimator = null;
                }
                this.alphaAnimator = ValueAnimator.ofFloat(this.alphaProgress, endAlpha);
                this.alphaAnimator.addUpdateListener(new AlphaUpdateListener());
                this.alphaAnimator.setInterpolator(this.interpolator);
                long duration = (long) (((float) (enable ? this.showDuration : this.hideDuration)) * alpha);
                this.alphaAnimator.setDuration(duration);
                this.alphaAnimator.start();
                return;
            }
            Drawable drawable = this.contentDrawable;
            if (enable) {
                alphaTarget = 1.0f;
            } else {
                alphaTarget = 0.0f;
            }
            drawable.setAlpha((int) (255.0f * alphaTarget));
            if (enable) {
                alphaTarget = 1.0f;
            } else {
                alphaTarget = 0.0f;
            }
            // Recorded so a later animated call starts from the final value.
            this.alphaProgress = alphaTarget;
        }
    }

    /**
     * Mutates the drawable so tint and alpha set here stay off other drawables sharing its state,
     * then snaps alpha to the checked state without animating.
     */
    public final void setContentDrawable(Drawable drawable) {
        if (drawable != null) {
            this.contentDrawable = drawable.mutate();
            DrawableCompat.setTintList(this.contentDrawable, this.tintColor);
            animateAlpha(this.cardView.isChecked(), false);
        } else {
            this.contentDrawable = TRANSPARENT_DRAWABLE;
            // A running fade has nothing left to fade, so it stops here.
            if (this.alphaAnimator != null) {
                this.alphaAnimator.cancel();
                this.alphaAnimator = null;
            }
        }
        // Before the stack exists, getLayerDrawable picks up the new content when it first builds
        // it.
        LayerDrawable layerDrawable = this.layerDrawable;
        if (layerDrawable != null) {
            layerDrawable.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, this.contentDrawable);
        }
    }

    /**
     * Applies one model to every shape drawable built so far: background, shadow, and the ripple
     * mask once getLayerDrawable has made it.
     */
    public final void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        MaterialShapeDrawable shapeDrawable = this.cardBackground;
        shapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
        // Shadow bitmap drawing is on only for shapes that are not plain round rects.
        shapeDrawable.setShadowBitmapDrawingEnable(!shapeDrawable.isRoundRect());
        MaterialShapeDrawable shadow = this.shadowDrawable;
        if (shadow != null) {
            shadow.setShapeAppearanceModel(shapeAppearanceModel);
        }
        MaterialShapeDrawable rippleShape = this.rippleShapeDrawable;
        if (rippleShape != null) {
            rippleShape.setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * All three are needed: overlap prevention, a round-rect background and compat padding.
     */
    public final boolean shouldAddCornerPadding() {
        MaterialCardView cardView = this.cardView;
        if (cardView.getPreventCornerOverlap() && this.cardBackground.isRoundRect() && cardView.getUseCompatPadding()) {
            return true;
        }
        return false;
    }

    /**
     * If the card itself isn't clickable, walks up while each view duplicates its parent's state
     * and tests the first that doesn't, or the last one with no View parent.
     */
    public final boolean isClickableInHierarchy() {
        View view = this.cardView;
        if (view.isClickable()) {
            return true;
        }
        while (view.isDuplicateParentStateEnabled() && (view.getParent() instanceof View)) {
            view = (View) view.getParent();
        }
        return view.isClickable();
    }

    /**
     * Picks the ripple stack for clickable cards and the bare shadow shape otherwise, and changes
     * the view only when that choice changes.
     */
    public final void updateForeground() {
        Drawable oldForeground = this.foreground;
        if (isClickableInHierarchy()) {
            this.foreground = getLayerDrawable();
        } else {
            this.foreground = this.shadowDrawable;
        }
        if (oldForeground != this.foreground) {
            MaterialCardView cardView = this.cardView;
            // An existing inset foreground keeps its insets and only has its inner drawable
            // replaced.
            if (cardView.getForeground() instanceof InsetDrawable) {
                Drawable foreground = cardView.getForeground();
                ((InsetDrawable) foreground).setDrawable(this.foreground);
                return;
            }
            cardView.setForeground(wrapWithPadding(this.foreground));
        }
    }

    public final void updatePadding() {
        MaterialCardView cardView = this.cardView;
        MaterialShapeDrawable background = this.cardBackground;
        boolean cornerPaddingInside = cardView.getPreventCornerOverlap() && !background.isRoundRect();
        // The max corner inset, when corners need padding, minus the rounded inset of the card
        // radius under compat overlap prevention, truncated to int. With overlap prevention,
        // rounded radius 10 in compat mode gives 2.93 − 2.93 = 0, and cut corners of 10 without
        // compat give 5.
        int cornerInset = (int) ((!cornerPaddingInside && !shouldAddCornerPadding() ? 0.0f : getMaxCornerInset())
                - (cardView.getPreventCornerOverlap() && cardView.getUseCompatPadding()
                        ? (float) ((1.0d - COS_45) * cardView.getRadius()) : 0.0f));
        Rect shadowBounds = this.shadowBounds;
        // The same offset is added to every edge of the shadow bounds. The card view recomputes
        // its shadow padding from the new content padding.
        cardView.setContentPadding(shadowBounds.left + cornerInset, shadowBounds.top + cornerInset, shadowBounds.right + cornerInset, shadowBounds.bottom + cornerInset);
    }

    /**
     * Wraps the shape background unless backgroundSet is true; the foreground is re-wrapped either
     * way.
     */
    public final void updateBackground() {
        if (!this.backgroundSet) {
            MaterialCardView cardView = this.cardView;
            cardView.setBackground(wrapWithPadding(this.cardBackground));
        }
        this.cardView.setForeground(wrapWithPadding(this.foreground));
    }
}
