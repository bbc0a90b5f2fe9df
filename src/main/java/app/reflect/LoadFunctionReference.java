/*
 * Wraps MemberDeserializer.loadFunction as a two-argument Kotlin function object, so code
 * expecting a Function2 can take the shared LOAD_FUNCTION instance and have each call forwarded to
 * loadFunction.
 */
package app.reflect;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer;

public final class LoadFunctionReference extends FunctionReferenceImpl implements Function2 {
    /**
     * Arity 2 counts the MemberDeserializer receiver plus the ProtoBuf.Function argument, matching
     * the two parameters of invoke.
     */
    public static final LoadFunctionReference LOAD_FUNCTION = new LoadFunctionReference(2, MemberDeserializer.class, "loadFunction", "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;", 0);

    public LoadFunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MemberDeserializer memberDeserializer = (MemberDeserializer) obj;
        ProtoBuf.Function function = (ProtoBuf.Function) obj2;
        // The casts run first and let null through, so a null argument fails at these checks,
        // named p0 or p1; an argument of the wrong type fails at the cast instead.
        Intrinsics.checkNotNullParameter(memberDeserializer, "p0");
        Intrinsics.checkNotNullParameter(function, "p1");
        return memberDeserializer.loadFunction(function);
    }
}
