/*
 * Static helpers. One builds a JSON path string from parallel arrays describing a nesting stack.
 * Another swaps an empty SetBuilder for the shared empty instance. A third wraps one value in an
 * immutable singleton set.
 */
package app.home.actions;

import java.util.Collections;
import java.util.Set;

import kotlin.collections.builders.MapBuilder;
import kotlin.collections.builders.SetBuilder;
import kotlin.jvm.internal.Intrinsics;

public class JsonPathUtils {
    public static final int KIND_ROOT = 0;
    public static final int DEFAULT_FLAGS = 0;
    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_STATE = 0;

    /**
     * Returns SetBuilder.Empty when the backing map's size is zero or below after build() runs; otherwise returns input
     * unchanged.
     */
    public static SetBuilder normalize(SetBuilder input) {
        MapBuilder value = input.backing;
        // build() runs on the backing map before the size check, so the builder is finished even
        // when it is returned as is.
        value.build();
        return value.size() <= 0 ? SetBuilder.Empty : input;
    }

    /**
     * Walks the first i entries of the parallel arrays. Kinds 1 and 2 append "[index]" from iArr2,
     * and kinds 3 to 5 append "." plus the name from strArr, with nothing after the dot if the
     * name is null. Any other kind adds nothing. For example, i=2, iArr={1,3}, iArr2={0,0} and
     * strArr={null,"id"} give "$[0].id".
     */
    public static String buildJsonPath(int i, int[] iArr, String[] strArr, int[] iArr2) {
        StringBuilder sb = new StringBuilder("$");
        for (int i2 = 0; i2 < i; i2++) {
            int i3 = iArr[i2];
            if (i3 == 1 || i3 == 2) {
                sb.append('[');
                sb.append(iArr2[i2]);
                sb.append(']');
            } else if (i3 == 3 || i3 == 4 || i3 == 5) {
                sb.append('.');
                String str = strArr[i2];
                if (str != null) {
                    sb.append(str);
                }
            }
        }
        return sb.toString();
    }

    public static Set singleton2(Object obj) {
        Set<Object> singleton = Collections.singleton(obj);
        // The Kotlin intrinsic throws if the library call ever returned null.
        Intrinsics.checkNotNullExpressionValue(singleton, "singleton(...)");
        return singleton;
    }
}
