// Stand-in for the billing library's product: its SKU, its price and whether it is owned.
package com.iappw;

public class IApp {

    private final String sku;
    private final String price;
    private final boolean owned;

    public IApp(String sku, String price, boolean owned) {
        this.sku = sku;
        this.price = price;
        this.owned = owned;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public boolean isOwned() {
        return owned;
    }
}
