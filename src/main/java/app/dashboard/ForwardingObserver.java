/*
 * Lifecycle Observer that forwards each changed value to a wrapped Function1 and exposes that
 * function through FunctionAdapter. Equality and hashing both come from the wrapped function. Two
 * wrappers around the same function therefore compare equal and hash alike, whatever their kind.
 */
package app.dashboard;

import androidx.lifecycle.Observer;
import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

public final class ForwardingObserver implements Observer, FunctionAdapter {
    public final Function1 target;
    public final int kind;

    @Override
    public final void onChanged(Object event) {
        // Both branches make the same invoke call, so kind does not change what happens.
        switch (this.kind) {
            case 0:
                this.target.invoke(event);
                break;
            default:
                ((Function1) this.target).invoke(event);
                break;
        }
    }

    @Override
    public final Function getFunctionDelegate() {
        switch (this.kind) {
            case 0:
                return (Function) this.target;
            default:
                return (Function) this.target;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                // Equal to any object that is both Observer and FunctionAdapter and whose getFunctionDelegate() equals target.
                return obj instanceof Observer &&
                        obj instanceof FunctionAdapter &&
                        this.target.equals(((FunctionAdapter) obj).getFunctionDelegate());
            default:
                return obj instanceof Observer &&
                        obj instanceof FunctionAdapter &&
                        ((Function1) this.target).equals(((FunctionAdapter) obj).getFunctionDelegate());
        }
    }

    @Override
    public final int hashCode() {
        // The hash comes from target alone. This matches equals, which compares target with the
        // other object's delegate.
        switch (this.kind) {
            case 0:
                return this.target.hashCode();
            default:
                return ((Function1) this.target).hashCode();
        }
    }

    public ForwardingObserver(Function1 function1, int i) {
        this.kind = i;
        this.target = function1;
    }
}
