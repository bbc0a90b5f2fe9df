package app.ui.motion;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

/**
 * Shows or hides one section of a sectioned list; a section already in the asked state is left alone.
 */
public final class SectionAdapterUtils {
    private SectionAdapterUtils() {
    }

    public static void hideSection(SectionedRecyclerViewAdapter adapter, Section section) {
        // the rows it shows, counted before it turns empty (an empty section shows one row for its state)
        int count = section.getSectionItemsTotal();
        // a hidden section counts as empty: the screens announce row changes only in loaded ones
        section.setState(Section.State.EMPTY);
        if (section.isVisible()) {
            int position = adapter.getSectionPosition(section);
            section.setVisible(false);
            adapter.notifyItemRangeRemoved(position, count);
        }
    }

    public static void showSection(SectionedRecyclerViewAdapter adapter, Section section) {
        section.setState(Section.State.LOADED);
        if (!section.isVisible()) {
            section.setVisible(true);
            adapter.notifyItemRangeInserted(adapter.getSectionPosition(section), section.getSectionItemsTotal());
        }
    }
}
