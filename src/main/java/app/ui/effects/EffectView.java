/*
 * Describes a view that effects can move and transform through size, observer, pivot, rotation,
 * scale, translation, alpha and fraction methods. EffectAttributes holds pending x and y fractions
 * and the pre-draw listener that the fraction listeners unregister.
 */
package app.ui.effects;

import android.view.ViewTreeObserver;

public interface EffectView {

    /**
     * The fractions wait here until a pre-draw listener applies them once the view can be
     * measured.
     */
    public static class EffectAttributes {
        public float xFraction = 0.0f;
        public float yFraction = 0.0f;
        /**
         * This stored reference is the one the XFraction and YFraction listeners remove, not the
         * listener itself.
         */
        public ViewTreeObserver.OnPreDrawListener preDrawListener = null;
    }

    EffectAttributes getEffectViewAttribute();

    int getHeight();

    ViewTreeObserver getViewTreeObserver();

    int getWidth();

    void setAlpha(float value);

    void setPivotX(float value);

    void setPivotY(float value);

    void setRotation(float value);

    void setRotationX(float value);

    void setRotationY(float value);

    void setScaleX(float value);

    void setScaleY(float value);

    void setTranslationX(float value);

    void setTranslationY(float value);

    void setXFraction(float value);

    void setYFraction(float value);
}
