// Stand-in of the shop's backend: endpoints for promotions: flash sale, group buy, points shop, activity centre, coupons, specials.
package shopserver;

final class PromotionRoutes {
    private final ShopStore s;

    PromotionRoutes(ShopStore s) {
        this.s = s;
    }
}
