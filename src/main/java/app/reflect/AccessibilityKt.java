package app.reflect;

import J7.l_2;

import P7.b_2;
import P7.f_2;
import P7.g_2;
import P7.j_2;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Member;

import kotlin.reflect.jvm.internal.KCallableImpl;
import kotlin.reflect.jvm.internal.UtilKt;
import kotlin.reflect.jvm.internal.calls.Caller;

public final class AccessibilityKt {
    // A callable counts as accessible only when every Java member backing it is accessible.
    public static final boolean isCallableAccessible(b_2<?> callable) {
        // A backing member that comes back null is skipped. A callable with no Java members at all
        // therefore counts as accessible.
        l_2.e(callable, "<this>");
        // This test must stay ahead of the j_2 one, since only this branch also checks the setter
        // from l().
        if (callable instanceof g_2) {
            j_2 property = (j_2) callable;
            AccessibleObject field = JavaReflectKt.getJavaField(property);
            if (field != null && !field.isAccessible()) {
                return false;
            }
            AccessibleObject getter = JavaReflectKt.getJavaMethod(property.g());
            if (getter != null && !getter.isAccessible()) {
                return false;
            }
            AccessibleObject setter = JavaReflectKt.getJavaMethod(((g_2) callable).l());
            if (setter != null && !setter.isAccessible()) {
                return false;
            }
        } else if (callable instanceof j_2) {
            j_2 property = (j_2) callable;
            AccessibleObject field = JavaReflectKt.getJavaField(property);
            if (field != null && !field.isAccessible()) {
                return false;
            }
            AccessibleObject getter = JavaReflectKt.getJavaMethod(property.g());
            if (getter != null && !getter.isAccessible()) {
                return false;
            }
        } else if (callable instanceof j_2.b_2) {
            AccessibleObject field = JavaReflectKt.getJavaField(((j_2.b_2) callable).a());
            if (field != null && !field.isAccessible()) {
                return false;
            }
            AccessibleObject method = JavaReflectKt.getJavaMethod((f_2) callable);
            if (method != null && !method.isAccessible()) {
                return false;
            }
        } else if (callable instanceof g_2.a_2) {
            AccessibleObject field = JavaReflectKt.getJavaField(((g_2.a_2) callable).a());
            if (field != null && !field.isAccessible()) {
                return false;
            }
            AccessibleObject method = JavaReflectKt.getJavaMethod((f_2) callable);
            if (method != null && !method.isAccessible()) {
                return false;
            }
        } else {
            // Any other callable type throws instead of returning false.
            if (!(callable instanceof f_2)) {
                throw new UnsupportedOperationException("Unknown callable: " + callable + " (" + callable.getClass() + ")");
            }
            f_2 function = (f_2) callable;
            AccessibleObject method = JavaReflectKt.getJavaMethod(function);
            if (method != null && !method.isAccessible()) {
                return false;
            }
            // Beyond the method, this also checks the member from impl.f() when it is an
            // AccessibleObject, and the member from impl.d() only when it is a Constructor.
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
            AccessibleObject constructor = member2 instanceof Constructor ? (Constructor) member2 : null;
            if (constructor != null && !constructor.isAccessible()) {
                return false;
            }
        }
        return true;
    }
}
