/*
 * Stand-in for BackgroundLibrary (com.noober.background.drawable): DrawableCreator.Builder makes a
 * GradientDrawable of one solid colour with the given shape and corner radius (px).
 */
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {

    public enum Shape {
        Rectangle(GradientDrawable.RECTANGLE),
        Oval(GradientDrawable.OVAL);

        final int value;

        Shape(int value) {
            this.value = value;
        }
    }

    public static class Builder {

        private int mSolidColor;
        private float mCornersRadius;
        private Shape mShape = Shape.Rectangle;

        public Builder setSolidColor(int solidColor) {
            mSolidColor = solidColor;
            return this;
        }

        public Builder setCornersRadius(float cornersRadius) {
            mCornersRadius = cornersRadius;
            return this;
        }

        public Builder setShape(Shape shape) {
            mShape = shape;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(mShape.value);
            drawable.setColor(mSolidColor);
            drawable.setCornerRadius(mCornersRadius);
            return drawable;
        }
    }
}
