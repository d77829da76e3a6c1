/*
 * Two shared instances fold over elements with o, passing a j2.a.n2.y state through and returning
 * it. threadNameReader, kind 1, stores the i(state.c) result of each f2_2 element at
 * state.a[state.b] and advances b. threadNameSetter, kind 0, reads the entries back in the same
 * slot order and sets each as the current thread's name. Each f2_2 element uses one slot in either
 * pass, so both passes must see the same elements in the same order.
 */
package unnamed;

import j2.a.f2_2;

public final class ThreadNameUpdater extends i2.x.c.j implements i2.x.b.c {
    public static final ThreadNameUpdater threadNameSetter = new ThreadNameUpdater(0);
    public static final ThreadNameUpdater threadNameReader = new ThreadNameUpdater(1);
    public final int kind;

    public ThreadNameUpdater(int kind) {
        super(2);
        this.kind = kind;
    }

    @Override
    public final Object o(Object obj, Object obj2) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            j2.a.n2.y state = (j2.a.n2.y) obj;
            i2.v.i element = (i2.v.i) obj2;
            if (element instanceof f2_2) {
                f2_2 contextElement = (f2_2) element;
                i2.v.l context = state.c;
                // remember the previous value so it can be restored later
                Object oldState = ((j2.a.c0) contextElement).i(context);
                state.a[state.b++] = oldState;
            }
            return state;
        }
        j2.a.n2.y state = (j2.a.n2.y) obj;
        i2.v.i element = (i2.v.i) obj2;
        if (element instanceof f2_2) {
            i2.v.l context = state.c;
            Object oldState = state.a[state.b++];
            // A slot holding anything but a String fails this cast with ClassCastException.
            String name = (String) oldState;
            Thread.currentThread().setName(name);
        }
        return state;
    }
}
