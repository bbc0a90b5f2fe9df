package app.dashboard;

import androidx.lifecycle.B_2;

import I7.l_2;

import J7.h_2;

import v7.a_2;

/**
 * Forwards every event to target; equality and hash follow the target, so two wrappers of one
 * function match.
 */
public final class ForwardingObserver implements B_2, h_2 {
    public final l_2 target;
    public final int kind;

    @Override
    public final void b(Object event) {
        switch (this.kind) {
            case 0:
                this.target.invoke(event);
                break;
            default:
                ((l_2) this.target).invoke(event);
                break;
        }
    }

    @Override
    public final a_2 a() {
        switch (this.kind) {
            case 0:
                return (a_2) this.target;
            default:
                return (a_2) this.target;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                // Equal to any object that is both B_2 and h_2 and whose a() equals target.
                return obj instanceof B_2 &&
                        obj instanceof h_2 &&
                        this.target.equals(((h_2) obj).a());
            default:
                return obj instanceof B_2 &&
                        obj instanceof h_2 &&
                        ((l_2) this.target).equals(((h_2) obj).a());
        }
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return this.target.hashCode();
            default:
                return ((l_2) this.target).hashCode();
        }
    }

    public ForwardingObserver(l_2 function1, int i) {
        this.kind = i;
        this.target = function1;
    }
}
