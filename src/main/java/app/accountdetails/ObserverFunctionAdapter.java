/*
 * Wraps a one-argument Kotlin function as a LiveData Observer, forwarding each changed value to
 * it. Equality and hash code follow the wrapped function, so two adapters around the same function
 * count as the same observer. kind picks a switch branch in every method, but each branch does the
 * same work.
 */
package app.accountdetails;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * This class adapts a function of one argument to {@link Observer} interface, allowing to use it
 * in a function with Observer parameter.
 */
public final class ObserverFunctionAdapter implements Observer, FunctionAdapter {

    public final int kind;
    public final Function1 target;

    public ObserverFunctionAdapter(Function1 function1, int i) {
        this.kind = i;
        this.target = function1;
    }

    @Override
    public Function<?> getFunctionDelegate() {
        switch (this.kind) {
            default:
                return this.target;
            case 0:
                return this.target;
        }
    }

    @Override
    public void onChanged(Object value) {
        switch (this.kind) {
            default:
                // The value is passed on unchecked, so the wrapped function's own casts decide
                // which types it accepts.
                target.invoke(value);
                break;
            case 0:
                target.invoke(value);
                break;
        }
    }

    @Override
    public boolean equals(Object other) {
        switch (this.kind) {
            default:
                if (other instanceof Observer && other instanceof FunctionAdapter) {
                    // Any Observer that is also a FunctionAdapter matches when its delegate equals
                    // target, even if it is not this class; anything else is unequal.
                    return Intrinsics.areEqual(target, ((FunctionAdapter) other).getFunctionDelegate());
                }
                break;
            case 0:
                if (other instanceof Observer && other instanceof FunctionAdapter) {
                    return Intrinsics.areEqual(target, ((FunctionAdapter) other).getFunctionDelegate());
                }
                break;
        }
        return false;
    }

    @Override
    public int hashCode() {
        switch (this.kind) {
            default:
                // Built from target alone, like equals, so equal adapters give the same hash.
                return target.hashCode();
            case 0:
                return target.hashCode();
        }
    }
}
