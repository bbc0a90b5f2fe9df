/*
 * Forwards a row click to SectionedLocationAdapter.favoriteListener, passing the location held by
 * the owner row, the favorite flag of the separately supplied location, and the holder's adapter
 * position read at click time.
 */
package app.location.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sylevex.core.atom.bpc.AtomDataManager

class FavoriteClickListener(
    private val owner: SectionedLocationAdapter.SectionLocationHolder,
    private val adapter: SectionedLocationAdapter,
    private val location: AtomDataManager.Location,
    private val holder: RecyclerView.ViewHolder,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val item = owner.location as AtomDataManager.Location
        adapter.favoriteListener(
            item,
            location.favorite,
            (holder as SectionedLocationAdapter.SectionLocationHolder).adapterPosition
        )
    }
}
