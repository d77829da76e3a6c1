/*
 * Applies i2.d0.j.J to the stored text and the i2.a0.c argument; kinds 0 and 1 run identical code,
 * any other kind throws, and a null argument ends in a throw after i2.x.c.i.g.
 */
package unnamed;

public final class RangeSubstring extends i2.x.c.j implements i2.x.b.b {

    public final int kind;
    /**
     * Cast to CharSequence on every call, so it must hold one.
     */
    public final Object text;

    public RangeSubstring(int kind, Object obj) {
        super(1);
        this.kind = kind;
        this.text = obj;
    }

    @Override
    public final Object p(Object obj) {
        switch (this.kind) {
            case 0:
                i2.a0.c cVar2 = (i2.a0.c) obj;
                if (cVar2 == null) {
                    i2.x.c.i.g("it");
                    throw null;
                }
                return i2.d0.j.J((CharSequence) text, cVar2);
            case 1:
                i2.a0.c cVar3 = (i2.a0.c) obj;
                if (cVar3 == null) {
                    i2.x.c.i.g("it");
                    throw null;
                }
                return i2.d0.j.J((CharSequence) text, cVar3);
            default:
                throw null;
        }
    }
}
