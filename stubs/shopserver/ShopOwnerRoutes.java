// Stand-in of the shop's backend: endpoints for shop owner and cloud warehouse.
package shopserver;

final class ShopOwnerRoutes {
    private final ShopStore s;

    ShopOwnerRoutes(ShopStore s) {
        this.s = s;
    }
}
