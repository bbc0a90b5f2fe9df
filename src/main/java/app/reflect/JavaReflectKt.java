/*
 * Maps Kotlin reflection objects to the Java field or method behind them, returning null whenever
 * no such member is found; AccessibilityKt relies on both lookups.
 */
package app.reflect;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KFunction;
import kotlin.reflect.KProperty;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

import kotlin.reflect.jvm.internal.KCallableImpl;
import kotlin.reflect.jvm.internal.KPropertyImpl;
import kotlin.reflect.jvm.internal.UtilKt;
import kotlin.reflect.jvm.internal.calls.Caller;

import kotlin.Lazy;

public final class JavaReflectKt {

    public static final Field getJavaField(KProperty<?> kProperty) {
        Intrinsics.checkNotNullParameter(kProperty, "<this>");
        KPropertyImpl<?> impl = UtilKt.c(kProperty);
        if (impl == null) {
            return null;
        }
        // The value held in F is cast to Field, and the cast passes null through, so a property
        // without a field gives null.
        return (Field) ((Lazy) impl.F).getValue();
    }

    public static final Method getJavaMethod(KFunction<?> kFunction) {
        Caller caller;
        Member member;
        Intrinsics.checkNotNullParameter(kFunction, "<this>");
        KCallableImpl<?> impl = UtilKt.a(kFunction);
        if (impl == null || (caller = impl.d()) == null) {
            member = null;
        } else {
            member = caller.getMember();
        }
        // A constructor or any other member that is not a Method yields null here.
        if (member instanceof Method) {
            return (Method) member;
        }
        return null;
    }
}
