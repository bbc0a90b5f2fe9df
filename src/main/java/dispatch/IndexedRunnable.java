package dispatch;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Ref;

/**
 * Posted by the locations list once its view is laid out (SwitchRunnable's LocationsFragment case): kind 8 puts the
 * fragment's NavController into the holder that the search input's listeners read.
 */
public final class IndexedRunnable implements Runnable {
    public final Ref.ObjectRef holder;
    public final int kind;
    public final Object target;

    public IndexedRunnable(Ref.ObjectRef holder, int kind, Object target) {
        this.holder = holder;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        holder.element = NavHostFragment.findNavController((Fragment) target);
    }
}
