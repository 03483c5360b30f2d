// Stand-in of the shop's backend: endpoints for service: messages, customer service, help and agreements, applications.
package shopserver;

final class ServiceRoutes {
    private final ShopStore s;

    ServiceRoutes(ShopStore s) {
        this.s = s;
    }
}
