package app.auth;

import com.sylevex.R;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a location list's empty row: the one message text.
 */
public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public final TextView messageText;

    public EmptyViewHolder(View view) {
        super(view);
        this.messageText = (TextView) view.findViewById(R.id.messageView);
    }
}
