/*
 * Applies the stored y fraction on the next pre-draw after first unregistering the listener kept
 * in the view's attributes.
 */
package app.ui.effects;

import android.view.ViewTreeObserver;

public class YFractionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final EffectView view;

    public YFractionPreDrawListener(EffectView effectView) {
        this.view = effectView;
    }

    @Override
    public boolean onPreDraw() {
        // This removes the listener stored in the attributes, so this listener stops firing only
        // if it was stored there.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this.view.getEffectViewAttribute().preDrawListener);
        this.view.setYFraction(this.view.getEffectViewAttribute().yFraction);
        // Returning true lets the current draw go ahead.
        return true;
    }
}
