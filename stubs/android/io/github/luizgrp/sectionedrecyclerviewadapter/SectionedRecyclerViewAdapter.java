// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter:sectionedrecyclerviewadapter
// (SectionedRecyclerViewAdapter), which Maven Central does not serve: a RecyclerView adapter that shows its
// visible sections one after another, each as header, items or empty view, with the members the callers use.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_EMPTY = 2;
    /**
     * Three view types per section here; the library reserves six, adding footer, loading and
     * failed views.
     */
    private static final int VIEW_TYPE_QTY = 3;

    private final Map<String, Section> sections = new LinkedHashMap<>();
    private final List<Section> viewTypeOwners = new ArrayList<>();

    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    public void addSection(String tag, Section section) {
        sections.put(tag, section);
        viewTypeOwners.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    public SectionAdapter getAdapterForSection(Section section) {
        return new SectionAdapter(this, section);
    }

    /** Adapter position of the first row of a visible section. */
    public int getSectionPosition(Section section) {
        int position = 0;
        for (Section s : sections.values()) {
            if (!s.isVisible()) continue;
            if (s == section) return position;
            position += s.getSectionItemsTotal();
        }
        throw new IllegalArgumentException("Invalid section");
    }

    public Section getSectionForPosition(int position) {
        int start = 0;
        for (Section s : sections.values()) {
            if (!s.isVisible()) continue;
            int end = start + s.getSectionItemsTotal();
            if (position < end) return s;
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section s : sections.values()) {
            if (s.isVisible()) count += s.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Section section = getSectionForPosition(position);
        int inSection = position - getSectionPosition(section);
        int base = viewTypeOwners.indexOf(section) * VIEW_TYPE_QTY;
        if (section.hasHeader()) {
            if (inSection == 0) return base + VIEW_TYPE_HEADER;
            inSection--;
        }
        // Any state other than LOADED gets the empty view here, where the library gives LOADING
        // and FAILED views of their own.
        return base + (section.getState() == Section.State.LOADED ? VIEW_TYPE_ITEM : VIEW_TYPE_EMPTY);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = viewTypeOwners.get(viewType / VIEW_TYPE_QTY);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType % VIEW_TYPE_QTY) {
            case VIEW_TYPE_HEADER: {
                View view = inflater.inflate(section.headerResourceId, parent, false);
                return section.getHeaderViewHolder(view);
            }
            case VIEW_TYPE_EMPTY: {
                View view = inflater.inflate(section.emptyResourceId, parent, false);
                return section.getEmptyViewHolder(view);
            }
            default: {
                View view = inflater.inflate(section.itemResourceId, parent, false);
                return section.getItemViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionForPosition(position);
        int inSection = position - getSectionPosition(section);
        if (section.hasHeader()) {
            if (inSection == 0) {
                section.onBindHeaderViewHolder(holder);
                return;
            }
            inSection--;
        }
        if (section.getContentItemsTotal() == 0) {
            section.onBindEmptyViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, inSection);
        }
    }
}
