/*
 * Immutable holder for a product type, built from a Builder.
 */
package app.billing;

public final class ProductParams {
    public final String productType;

    public ProductParams(Builder builder) {
        this.productType = builder.productType;
    }

    public static final class Builder {
        public String productType;

        /**
         * A null type throws IllegalArgumentException; any non-null value passes.
         */
        public final ProductParams build() {
            if (this.productType != null) {
                return new ProductParams(this);
            }
            throw new IllegalArgumentException("Product type must be set");
        }
    }
}
