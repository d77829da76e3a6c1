/*
 * Builds a new list with one KTypeParameterImpl per type parameter descriptor, in the order the
 * descriptors iterate. Kind 0 reads the type parameters of a KCallableImpl's descriptor. Kind 1
 * reads the declared type parameters of a KClassImpl.Data descriptor. Any other kind throws a
 * NullPointerException.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.jvm.internal.KCallableImpl;
import kotlin.reflect.jvm.internal.KClassImpl;
import kotlin.reflect.jvm.internal.KTypeParameterImpl;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;

import app.platform.android.services.common.util.ActivityUtils;

public final class TypeParametersProvider extends Lambda implements Function0 {

    public final int kind;
    public final Object target;

    public TypeParametersProvider(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {

            case 0: {
                Iterable<TypeParameterDescriptor> iterable = ((KCallableImpl) target).getDescriptor().getTypeParameters();
                // The initial capacity comes from ActivityUtils.collectionSizeOrDefault with 10 as
                // its default argument. It only sizes the list; the loop decides what goes in it.
                ArrayList arrayList = new ArrayList(ActivityUtils.collectionSizeOrDefault(iterable, 10));
                for (TypeParameterDescriptor it : iterable) {
                    arrayList.add(new KTypeParameterImpl(it));
                }
                return arrayList;
            }
            case 1: {
                // Uses getDeclaredTypeParameters on the class descriptor, where kind 0 uses
                // getTypeParameters on the callable's descriptor.
                Iterable<TypeParameterDescriptor> iterable = ((KClassImpl.Data) target).getDescriptor().getDeclaredTypeParameters();
                ArrayList arrayList = new ArrayList(ActivityUtils.collectionSizeOrDefault(iterable, 10));
                for (TypeParameterDescriptor it : iterable) {
                    arrayList.add(new KTypeParameterImpl(it));
                }
                return arrayList;
            }
            default:
                throw null;
        }
    }



}
