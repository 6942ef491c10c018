/*
 * Drawable that shows a MaterialShapeDrawable only while its state is enabled and also focused,
 * pressed or hovered, and forwards bounds, state, alpha, color filter, tint and shape changes to
 * it. The shape and the show flag live in a WrapperState shared by every drawable built from the
 * same constant state, until mutate gives this one its own copy.
 */
package ui.shape;

import shape.MaterialShapeDrawable;
import shape.ShapeAppearanceModel;
import shape.Shapeable;

import tint.TintableDrawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ShapeWrapperDrawable extends Drawable implements TintableDrawable, Shapeable {
    public WrapperState state;

    @Override
    public final void draw(Canvas canvas) {
        // tintEnabled is set only in onStateChange, so nothing is drawn until a matching state
        // arrives.
        if (this.state.tintEnabled) {
            this.state.shapeDrawable.draw(canvas);
        }
    }

    @Override
    public final ConstantState getConstantState() {
        return this.state;
    }

    @Override
    public final int getOpacity() {
        // Dereferences the shape, so a missing one fails here with NullPointerException.
        this.state.shapeDrawable.getClass();
        // PixelFormat.TRANSLUCENT
        return -3;
    }

    @Override
    public final boolean isStateful() {
        return true;
    }

    @Override
    public final Drawable mutate() {
        // Copies the state, including a fresh shape drawable, so later changes no longer reach
        // drawables that share the old state.
        this.state = new WrapperState(this.state);
        return this;
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The inner shape has to follow these bounds, or it would keep drawing at its old size.
        this.state.shapeDrawable.setBounds(bounds);
    }

    @Override
    public final boolean onStateChange(int[] stateSet) {
        boolean onStateChange = super.onStateChange(stateSet);
        if (this.state.shapeDrawable.setState(stateSet)) {
            onStateChange = true;
        }
        WrapperState state = this.state;
        boolean enabledAndActive = RippleUtils.isEnabledAndActive(stateSet);
        // A flip in visibility counts as a change; for example, an enabled drawable that loses its
        // pressed state sets tintEnabled to false and reports it.
        if (state.tintEnabled != enabledAndActive) {
            state.tintEnabled = enabledAndActive;
            onStateChange = true;
        }
        return onStateChange;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.state.shapeDrawable.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.state.shapeDrawable.setColorFilter(colorFilter);
    }

    @Override
    public final void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
        this.state.shapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
    }

    @Override
    public final void setTint(int tintColor) {
        this.state.shapeDrawable.setTint(tintColor);
    }

    @Override
    public final void setTintList(ColorStateList tint) {
        this.state.shapeDrawable.setTintList(tint);
    }

    @Override
    public final void setTintMode(PorterDuff.Mode tintMode) {
        this.state.shapeDrawable.setTintMode(tintMode);
    }

    public ShapeWrapperDrawable(WrapperState state) {
        this.state = state;
    }

    public static final class WrapperState extends ConstantState {
        public MaterialShapeDrawable shapeDrawable;
        public boolean tintEnabled;

        public final int getChangingConfigurations() {
            return 0;
        }

        public final Drawable newDrawable() {
            return new ShapeWrapperDrawable(new WrapperState(this));
        }

        public WrapperState() {
        }

        public WrapperState(WrapperState wrapperState) {
            // Requires a source with a non-null shape; the no-argument constructor leaves
            // shapeDrawable null until it is assigned.
            this.shapeDrawable = (MaterialShapeDrawable) wrapperState.shapeDrawable.drawableState.newDrawable();
            this.tintEnabled = wrapperState.tintEnabled;
        }
    }
}
