// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter:sectionedrecyclerviewadapter (SectionParameters),
// which Maven Central does not serve: the layouts a Section inflates, with the builder the callers use.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionParameters {
    public final Integer itemResourceId;
    public final Integer headerResourceId;
    public final Integer emptyResourceId;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
        this.emptyResourceId = builder.emptyResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only item, header and empty layouts here; the library's builder also takes footer, loading
     * and failed layouts.
     */
    public static final class Builder {
        private Integer itemResourceId;
        private Integer headerResourceId;
        private Integer emptyResourceId;

        private Builder() {
        }

        public Builder itemResourceId(int resId) {
            this.itemResourceId = resId;
            return this;
        }

        public Builder headerResourceId(int resId) {
            this.headerResourceId = resId;
            return this;
        }

        public Builder emptyResourceId(int resId) {
            this.emptyResourceId = resId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
