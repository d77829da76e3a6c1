/*
 * d returns a value picked by kind. Kinds 0 and 1 return the source's A result, and kind 2 finds a
 * java.lang.reflect.Field for an i2.b0.y.b.e1 source. Kind 2 branches on the signature built from
 * the source's x value and returns a field found by reflection, a field the signature already
 * holds, or null. Other kinds throw NullPointerException.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldResolver extends i2.x.c.j implements i2.x.b.a {
    public final int kind;
    public final Object source;

    public FieldResolver(int kind, Object source) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object d() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                Field field = null;
                if (kind != 2) {
                    throw null;
                }
                i2.b0.y.b.e signature = i2.b0.y.b.a2.c(((i2.b0.y.b.e1) this.source).x());
                if (signature instanceof i2.b0.y.b.e.c) {
                    i2.b0.y.b.e.c propertySignature = (i2.b0.y.b.e.c) signature;
                    i2.b0.y.b.f2.b.n0 descriptor = propertySignature.b;
                    // A null field signature skips the search and leaves the result null.
                    i2.b0.y.b.f2.e.k2.s.f fieldSignature = i2.b0.y.b.f2.e.k2.s.k.b.b(propertySignature.c, propertySignature.e, propertySignature.f_2, true);
                    if (fieldSignature != null) {
                        Class owner;
                        // If either check holds, the owner is the enclosing class of the source's
                        // l.c() class. Otherwise it is the class mapped from the descriptor's
                        // container, or l.c() itself when that container is not an
                        // i2.b0.y.b.f2.b.g.
                        if (!i2.b0.y.b.f2.d.a.e0.d(descriptor) && !i2.b0.y.b.f2.e.k2.s.k.d(propertySignature.c)) {
                            i2.b0.y.b.f2.b.m container = ((i2.b0.y.b.f2.b.u1.t) descriptor).b();
                            if (container instanceof i2.b0.y.b.f2.b.g) {
                                owner = i2.b0.y.b.b2.i((i2.b0.y.b.f2.b.g) container);
                            } else {
                                owner = ((i2.b0.y.b.e1) this.source).l.c();
                            }
                        } else {
                            owner = ((i2.b0.y.b.e1) this.source).l.c().getEnclosingClass();
                        }
                        // A top-level class has no enclosing class, so owner can be null, and then
                        // no lookup runs.
                        if (owner != null) {
                            try {
                                field = owner.getDeclaredField(fieldSignature.a);
                            } catch (NoSuchFieldException ignored) {
                                // no backing field with that name; result stays null
                            }
                        }
                    }
                } else if (signature instanceof i2.b0.y.b.e.a) {
                    field = ((i2.b0.y.b.e.a) signature).a;
                } else if (!(signature instanceof i2.b0.y.b.e.b) && !(signature instanceof i2.b0.y.b.e.d)) {
                    throw new i2.g();
                }
                return field;
            }
            return ((i2.b0.y.b.c1) this.source).A();
        }
        return ((i2.b0.y.b.z0) this.source).A();
    }
}
