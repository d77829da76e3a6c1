/*
 * Zero-argument function whose children value picks one of four results from volume. Cases 0 and 1
 * build request objects through ApiRequestUtils from a MessageSender, using its common params or
 * its context and prefHelper. Cases 2 and 3 compute name strings for the Class in the outer
 * object's k field. Both return null for anonymous classes, and case 2 also returns null when the
 * class id's c flag is set. Any other children value throws a NullPointerException.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import app.message.MessageSender;
import app.client.core.data.request.ApiRequestUtils;
import app.client.core.data.request.ApiRequestUtils;

public final class ClassSimpleNameLambda extends Lambda implements Function0 {
    public final int children;
    public final Object volume;

    public ClassSimpleNameLambda(int i, Object obj) {
        super(0);
        this.children = i;
        this.volume = obj;
    }

    @Override
    public final Object invoke() {
        String str;
        switch (this.children) {
            case 0:
                return ApiRequestUtils.build(((MessageSender) this.volume).getCommonParams());
            case 1:
                MessageSender messageSender = (MessageSender) this.volume;
                return ApiRequestUtils.create(messageSender.context, messageSender.prefHelper);
            case 2:
                i2.b0.y.b.r owner = ((i2.b0.y.b.r.a) this.volume).this$0;
                str = null;
                if (!owner.k.isAnonymousClass()) {
                    i2.b0.y.b.f2.f.a classId = owner.D();
                    if (!classId.c) {
                        str = classId.b().b();
                    }
                }
                return str;
            case 3:
                i2.b0.y.b.r owner2 = ((i2.b0.y.b.r.a) this.volume).this$0;
                str = null;
                if (!owner2.k.isAnonymousClass()) {
                    i2.b0.y.b.f2.f.a classId2 = owner2.D();
                    // While c is clear, the name comes from the class id. Only when c is set does
                    // the code fall back to reflection on the Class object.
                    if (!classId2.c) {
                        str = classId2.j().b();
                    } else {
                        // Local class: strip the enclosing member's prefix from the simple name.
                        Class<?> cls = owner2.k;
                        str = cls.getSimpleName();
                        Method enclosingMethod = cls.getEnclosingMethod();
                        // The prefix is looked for in order: the enclosing method, then the
                        // enclosing constructor, then a plain '$' split.
                        if (enclosingMethod != null) {
                            str = i2.d0.j.L(str, enclosingMethod.getName() + '$', null, 2);
                        } else {
                            Constructor enclosingConstructor = cls.getEnclosingConstructor();
                            if (enclosingConstructor != null) {
                                str = i2.d0.j.L(str, enclosingConstructor.getName() + '$', null, 2);
                            } else {
                                // Text after the returned position is kept. A result of -1 leaves
                                // the simple name whole.
                                int dollarIndex = i2.d0.j.m(str, '$', 0, false, 6);
                                if (dollarIndex != -1) {
                                    str = str.substring(dollarIndex + 1, str.length());
                                }
                            }
                        }
                    }
                }
                return str;
            default:
                throw null;
        }
    }
}
