// Stand-in of the shop's backend: endpoints for browsing: home, check-in, categories, search, goods detail, favourites, shop page, reviews.
package shopserver;

final class BrowseRoutes {
    private final ShopStore s;

    BrowseRoutes(ShopStore s) {
        this.s = s;
    }
}
