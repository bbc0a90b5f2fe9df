package app.reflect;

import J7.l_2;

import P7.f_2;
import P7.j_2;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

import kotlin.reflect.jvm.internal.KCallableImpl;
import kotlin.reflect.jvm.internal.KPropertyImpl;
import kotlin.reflect.jvm.internal.UtilKt;
import kotlin.reflect.jvm.internal.calls.Caller;

import v7.d_2;

public final class JavaReflectKt {

    public static final Field getJavaField(j_2<?> kProperty) {
        l_2.e(kProperty, "<this>");
        KPropertyImpl<?> impl = UtilKt.c(kProperty);
        // Returns null when no KPropertyImpl can be obtained for the property.
        if (impl == null) {
            return null;
        }
        return (Field) ((d_2) impl.F).getValue();
    }

    public static final Method getJavaMethod(f_2<?> kFunction) {
        Caller caller;
        Member member;
        l_2.e(kFunction, "<this>");
        KCallableImpl<?> impl = UtilKt.a(kFunction);
        // A missing impl or caller yields null rather than throwing.
        if (impl == null || (caller = impl.d()) == null) {
            member = null;
        } else {
            member = caller.m();
        }
        // Only a Method is returned. A Constructor or any other member from the caller gives null.
        if (member instanceof Method) {
            return (Method) member;
        }
        return null;
    }
}
