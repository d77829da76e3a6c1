/*
 * Click listener that runs the Function0 held in target and ignores the clicked view. Kinds 0 and
 * 1 do the same, and any other kind throws a NullPointerException on click.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class FunctionInvokeClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * Must be a Function0; whatever it returns is discarded.
     */
    public final Object target;

    public FunctionInvokeClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {

            case 0:
                ((Function0) target).invoke();
                return;
            case 1:
                ((Function0) target).invoke();
                return;
            default:
                throw null;
        }
    }



}
