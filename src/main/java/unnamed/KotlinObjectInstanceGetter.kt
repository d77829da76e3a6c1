/*
 * Returns a value when invoked, chosen by mode. Mode 0 casts reference to a, takes its a() result
 * and, only when that result's j() equals OBJECT, reads a static field reflectively with a null
 * receiver: the field named after the class on k's enclosing class when z() holds and c.a returns
 * false, otherwise INSTANCE on k. Other kinds yield null. Mode 1 returns reference unchanged; any
 * other mode throws.
 */
package unnamed

import java.lang.reflect.Field
import kotlin.jvm.internal.Lambda

class KotlinObjectInstanceGetter(
    val mode: Int,
    val reference: Any
) : Lambda<Any?>(0), Function0<Any?> {
    override operator fun invoke(): Any? {
        var Object: Any? = null;
        var declaredField: Field
        when (mode) {
            0 -> {
                val klass = (reference as i2.b0.y.b.r.a).a()
                var Object1: Any? = null
                if (klass.j() == i2.b0.y.b.f2.b.h.OBJECT) {
                    if (klass.z()) {
                        // Unmapped companion objects are stored as a static field of the enclosing class
                        if (!i2.b0.y.b.f2.a.c.a(klass)) {
                            declaredField = (reference as i2.b0.y.b.r.a).`this$0`.k.enclosingClass.getDeclaredField(klass.name.b())
                        } else {
                            declaredField = (reference as i2.b0.y.b.r.a).`this$0`.k.getDeclaredField("INSTANCE")
                        }
                    } else {
                        declaredField = (reference as i2.b0.y.b.r.a).`this$0`.k.getDeclaredField("INSTANCE")
                    }
                    Object1 = declaredField.get(null) as Any
                }
                Object = Object1
            }
            1 -> {
                return reference;
            }
            else -> throw NullPointerException()
        }
        return Object
    }
}
