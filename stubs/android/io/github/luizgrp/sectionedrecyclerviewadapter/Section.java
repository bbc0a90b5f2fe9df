// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter:sectionedrecyclerviewadapter (Section), which
// Maven Central does not serve: one block of a SectionedRecyclerViewAdapter (optional header, then its items,
// or the empty view while its state is EMPTY), with the members the callers use.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    public enum State { LOADING, LOADED, FAILED, EMPTY }

    private State state = State.LOADED;
    private boolean visible = true;
    private boolean hasHeader;
    final Integer itemResourceId;
    final Integer headerResourceId;
    final Integer emptyResourceId;

    public Section(SectionParameters sectionParameters) {
        this.itemResourceId = sectionParameters.itemResourceId;
        this.headerResourceId = sectionParameters.headerResourceId;
        this.emptyResourceId = sectionParameters.emptyResourceId;
        this.hasHeader = sectionParameters.headerResourceId != null;
    }

    public final State getState() {
        return state;
    }

    public final void setState(State state) {
        this.state = state;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean hasHeader() {
        return hasHeader;
    }

    public final void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /** Rows this section takes: header, then its items while LOADED, else one row for its state (the empty view when EMPTY). */
    public final int getSectionItemsTotal() {
        int contentItems = state == State.LOADED ? getContentItemsTotal() : 1;
        return contentItems + (hasHeader ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("You need to implement getHeaderViewHolder() if you set headerResourceId");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        throw new UnsupportedOperationException("You need to implement getEmptyViewHolder() if you set emptyResourceId");
    }

    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
    }
}
