/*
 * Given a CharSequence and a start index, kind 0 searches it with a char array and kind 1 with a
 * list of strings, and both return either null or a pair of the match index and the match length.
 * Kind 1 makes a single i2.d0.j.n call when the list has one string and case matters; otherwise it
 * walks the positions itself and tries every string at each one. The delimiters field must hold a
 * char[] for kind 0 and a List of String for kind 1, or the casts fail.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Finds the first occurrence of any of the given chars (kind 0) or strings (kind 1)
 * from a start index and returns its index paired with the match length.
 */
public final class IndexOfAnyFinder extends i2.x.c.j implements i2.x.b.c {

    /**
     * Chooses the branch in o; only 0 and 1 are handled.
     */
    public final int kind;
    public final Object delimiters;
    public final boolean ignoreCase;

    public IndexOfAnyFinder(int kind, Object obj, boolean z) {
        super(2);
        this.kind = kind;
        this.delimiters = obj;
        this.ignoreCase = z;
    }

    @Override
    public final Object o(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                CharSequence charSequence = (CharSequence) obj;
                int intValue = ((Number) obj2).intValue();
                // A null sequence never reaches the search: the branch ends in a throw after
                // i2.x.c.i.g.
                if (charSequence == null) {
                    i2.x.c.i.g("$receiver");
                    throw null;
                }
                int o = i2.d0.j.o(charSequence, (char[]) this.delimiters, intValue, this.ignoreCase);
                // A negative result from i2.d0.j.o is treated as no match; otherwise the length is
                // fixed at 1 because every delimiter here is a single char.
                if (o < 0) {
                    return null;
                }
                return new i2.i<>(Integer.valueOf(o), 1);
            case 1:
                CharSequence charSequence2 = (CharSequence) obj;
                int intValue2 = ((Number) obj2).intValue();
                if (charSequence2 == null) {
                    i2.x.c.i.g("$receiver");
                    throw null;
                }
                List collection = (List) this.delimiters;
                boolean z3 = this.ignoreCase;
                i2.i iVar = null;
                // The manual scan runs when case is ignored or the list does not have exactly one
                // entry; a single case-sensitive string takes the else branch.
                if (z3 || collection.size() != 1) {
                    // A negative start is clamped to zero, so a start of -3 scans from 0.
                    if (intValue2 < 0) {
                        intValue2 = 0;
                    }
                    i2.a0.c cVar = new i2.a0.c(intValue2, charSequence2.length());
                    // The two loops are the same except that i2.d0.j.v takes the text as a String
                    // and i2.d0.j.w takes any CharSequence.
                    if (charSequence2 instanceof String) {
                        int i = cVar.g;
                        int i3 = cVar.h;
                        int i4 = cVar.i;
                        // The loop is entered only when i and i3 are ordered to match the sign of
                        // the step i4; after that, i moves by i4 until it equals i3.
                        if (i4 >= 0 ? i <= i3 : i >= i3) {
                            while (true) {
                                String str3 = null;
                                Iterator it = collection.iterator();
                                // Strings are tried in list order, and the first one whose check
                                // passes is taken, ahead of any later and longer string that would
                                // also pass at the same position.
                                while (it.hasNext()) {
                                    String str = (String) it.next();
                                    if (i2.d0.j.v(str, 0, (String) charSequence2, i, str.length(), z3)) {
                                        str3 = str;
                                        break;
                                    }
                                }
                                if (str3 != null) {
                                    iVar = new i2.i<>(Integer.valueOf(i), str3);
                                    break;
                                } else if (i == i3) {
                                    break;
                                } else {
                                    i += i4;
                                }
                            }
                        }
                    } else {
                        int i6 = cVar.g;
                        int i7 = cVar.h;
                        int i8 = cVar.i;
                        if (i8 >= 0 ? i6 <= i7 : i6 >= i7) {
                            while (true) {
                                String str5 = null;
                                Iterator it2 = collection.iterator();
                                while (it2.hasNext()) {
                                    String str4 = (String) it2.next();
                                    if (i2.d0.j.w(str4, 0, charSequence2, i6, str4.length(), z3)) {
                                        str5 = str4;
                                        break;
                                    }
                                }
                                if (str5 != null) {
                                    iVar = new i2.i<>(Integer.valueOf(i6), str5);
                                    break;
                                } else if (i6 == i7) {
                                    break;
                                } else {
                                    i6 += i8;
                                }
                            }
                        }
                    }
                } else {
                    // In this branch ignoreCase is false, so the hard-coded false passed to
                    // i2.d0.j.n agrees with it; the single string comes from the list through
                    // i2.t.p.C.
                    String str6 = (String) i2.t.p.C(collection);
                    int n = i2.d0.j.n(charSequence2, str6, intValue2, false, 4);
                    if (n >= 0) {
                        iVar = new i2.i<>(Integer.valueOf(n), str6);
                    }
                }
                if (iVar != null) {
                    // The matched string is replaced by its length, so both kinds return the same
                    // index-and-length shape.
                    return new i2.i<>(iVar.g, Integer.valueOf(((String) iVar.h).length()));
                }
                return null;
            default:
                throw null;
        }
    }
}
