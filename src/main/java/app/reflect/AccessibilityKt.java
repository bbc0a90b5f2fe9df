/*
 * Reports whether a Kotlin reflection callable can be used without further access changes, by
 * testing the isAccessible flag of each JVM field, method or constructor found behind it. The
 * callable's kind picks which members are looked up: properties check their field and accessors,
 * accessors check their property's field and their own method, and plain functions check up to
 * three members. Field and method lookups go through JavaReflectKt, and any callable of another
 * kind throws UnsupportedOperationException.
 */
package app.reflect;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KCallable;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty;
import kotlin.reflect.KProperty;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Member;

import kotlin.reflect.jvm.internal.KCallableImpl;
import kotlin.reflect.jvm.internal.UtilKt;
import kotlin.reflect.jvm.internal.calls.Caller;

public final class AccessibilityKt {
    // A callable counts as accessible only when every Java member backing it is accessible.
    public static final boolean isCallableAccessible(KCallable<?> callable) {
        // Each branch returns false at the first member whose isAccessible() is false; a lookup
        // that yields null is skipped, so a callable with no Java member found at all counts as
        // accessible.
        Intrinsics.checkNotNullParameter(callable, "<this>");
        // This test must stay ahead of the KProperty one, since only this branch also checks the setter
        // from getSetter().
        if (callable instanceof KMutableProperty) {
            KProperty property = (KProperty) callable;
            AccessibleObject field = JavaReflectKt.getJavaField(property);
            if (field != null && !field.isAccessible()) {
                return false;
            }
            AccessibleObject getter = JavaReflectKt.getJavaMethod(property.getGetter());
            if (getter != null && !getter.isAccessible()) {
                return false;
            }
            // The setter is a KFunction like the getter, so getJavaMethod finds its backing Method
            // the same way.
            AccessibleObject setter = JavaReflectKt.getJavaMethod(((KMutableProperty) callable).getSetter());
            if (setter != null && !setter.isAccessible()) {
                return false;
            }
        } else if (callable instanceof KProperty) {
            KProperty property = (KProperty) callable;
            AccessibleObject field = JavaReflectKt.getJavaField(property);
            if (field != null && !field.isAccessible()) {
                return false;
            }
            AccessibleObject getter = JavaReflectKt.getJavaMethod(property.getGetter());
            if (getter != null && !getter.isAccessible()) {
                return false;
            }
        } else if (callable instanceof KProperty.Getter) {
            // An accessor is checked against its owning property's field as well as its own
            // method, so a getter over a field that is not accessible reports false.
            AccessibleObject field = JavaReflectKt.getJavaField(((KProperty.Getter) callable).getProperty());
            if (field != null && !field.isAccessible()) {
                return false;
            }
            AccessibleObject method = JavaReflectKt.getJavaMethod((KFunction) callable);
            if (method != null && !method.isAccessible()) {
                return false;
            }
        } else if (callable instanceof KMutableProperty.Setter) {
            AccessibleObject field = JavaReflectKt.getJavaField(((KMutableProperty.Setter) callable).getProperty());
            if (field != null && !field.isAccessible()) {
                return false;
            }
            AccessibleObject method = JavaReflectKt.getJavaMethod((KFunction) callable);
            if (method != null && !method.isAccessible()) {
                return false;
            }
        } else {
            // A callable that is neither a property, an accessor nor a function ends here, so a
            // new callable kind needs its own branch above.
            if (!(callable instanceof KFunction)) {
                throw new UnsupportedOperationException("Unknown callable: " + callable + " (" + callable.getClass() + ")");
            }
            KFunction function = (KFunction) callable;
            AccessibleObject method = JavaReflectKt.getJavaMethod(function);
            if (method != null && !method.isAccessible()) {
                return false;
            }
            // A second member is reached through UtilKt.a, f() and m(); it is checked only when it
            // is an AccessibleObject, and a null at any step skips the check.
            KCallableImpl impl = UtilKt.a(callable);
            Caller caller;
            Member member;
            if (impl != null && (caller = impl.f()) != null) {
                member = caller.m();
            } else {
                member = null;
            }
            AccessibleObject defaultMember = member instanceof AccessibleObject ? (AccessibleObject) member : null;
            if (defaultMember != null && !defaultMember.isAccessible()) {
                return false;
            }
            KCallableImpl impl2 = UtilKt.a(function);
            Caller caller2;
            Member member2;
            if (impl2 != null && (caller2 = impl2.d()) != null) {
                member2 = caller2.m();
            } else {
                member2 = null;
            }
            // This lookup counts only a Constructor, which getJavaMethod turns into null because
            // it keeps only Method members; without it a constructor reference would never be
            // checked.
            AccessibleObject constructor = member2 instanceof Constructor ? (Constructor) member2 : null;
            if (constructor != null && !constructor.isAccessible()) {
                return false;
            }
        }
        return true;
    }
}
