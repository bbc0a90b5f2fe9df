// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter:sectionedrecyclerviewadapter (SectionAdapter),
// which Maven Central does not serve: change notices for one section, given in positions inside it.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class SectionAdapter {
    private final SectionedRecyclerViewAdapter adapter;
    private final Section section;

    SectionAdapter(SectionedRecyclerViewAdapter adapter, Section section) {
        this.adapter = adapter;
        this.section = section;
    }

    /** Adapter position of the section's first row. */
    public int getSectionPosition() {
        return adapter.getSectionPosition(section);
    }

    private int contentStart() {
        return getSectionPosition() + (section.hasHeader() ? 1 : 0);
    }

    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(contentStart() + position);
    }

    public void notifyItemInserted(int position) {
        adapter.notifyItemInserted(contentStart() + position);
    }

    public void notifyItemRemoved(int position) {
        adapter.notifyItemRemoved(contentStart() + position);
    }

    public void notifyAllItemsChanged() {
        int count = section.getContentItemsTotal();
        if (count > 0) {
            adapter.notifyItemRangeChanged(contentStart(), count);
        }
    }
}
