// Stand-in of the shop's backend: endpoints for buying and orders: cart, checkout, buy now, pay, addresses, orders, refunds, after-sales, reviews.
package shopserver;

final class BuyRoutes {
    private final ShopStore s;

    BuyRoutes(ShopStore s) {
        this.s = s;
    }
}
