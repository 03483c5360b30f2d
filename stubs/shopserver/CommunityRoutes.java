// Stand-in of the shop's backend: endpoints for community and sharing.
package shopserver;

final class CommunityRoutes {
    private final ShopStore s;

    CommunityRoutes(ShopStore s) {
        this.s = s;
    }
}
