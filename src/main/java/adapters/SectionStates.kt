package adapters

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/** Marks a section of the list as having no items and redraws the list. */
fun applyEmptyState(adapter: SectionedRecyclerViewAdapter, section: Section) {
    section.state = Section.State.EMPTY
    // an empty section is hidden (it has no empty-state view), as the screen's loaded lists hide it
    section.isVisible = false
    adapter.notifyDataSetChanged()
}

/** Marks a section of the list as holding its items and redraws the list. */
fun applyLoadedState(adapter: SectionedRecyclerViewAdapter, section: Section) {
    section.state = Section.State.LOADED
    section.isVisible = true
    adapter.notifyDataSetChanged()
}
