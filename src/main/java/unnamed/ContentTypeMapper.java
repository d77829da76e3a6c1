/*
 * Takes a c1 value, casts it to i1, reads its c() result and returns what the static z1.e makes of
 * it. Variants 0 and 1 run identical steps, and any other variant throws NullPointerException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContentTypeMapper extends Lambda implements Function1<i2.b0.y.b.f2.b.c1, Object> {
    public static final ContentTypeMapper ZERO = new ContentTypeMapper(0);
    public static final ContentTypeMapper ONE = new ContentTypeMapper(1);
    public final int variant;

    public ContentTypeMapper(int variant2) {
        super(1);
        this.variant = variant2;
    }

    @Override
    public final Object invoke(i2.b0.y.b.f2.b.c1 parameter) {
        switch (this.variant) {
            case 0:
                i2.b0.y.b.z1 renderer = i2.b0.y.b.z1.b;
                Intrinsics.checkExpressionValueIsNotNull(parameter, "it");
                // The cast assumes every c1 passed in is an i1, so another subtype fails with
                // ClassCastException; both the argument and the c() result are checked non-null,
                // so a null throws before e runs.
                i2.b0.y.b.f2.l.l0 c = ((i2.b0.y.b.f2.b.u1.i1) parameter).c();
                Intrinsics.checkExpressionValueIsNotNull(c, "it.type");
                return i2.b0.y.b.z1.e(c);
            case 1:
                i2.b0.y.b.z1 renderer2 = i2.b0.y.b.z1.b;
                Intrinsics.checkExpressionValueIsNotNull(parameter, "it");
                i2.b0.y.b.f2.l.l0 c2 = ((i2.b0.y.b.f2.b.u1.i1) parameter).c();
                Intrinsics.checkExpressionValueIsNotNull(c2, "it.type");
                return i2.b0.y.b.z1.e(c2);
            default:
                throw null;
        }
    }
}
