// Stand-in of the shop's backend: endpoints for account: log in, register, passwords, profile, mine, settings.
package shopserver;

final class AccountRoutes {
    private final ShopStore s;

    AccountRoutes(ShopStore s) {
        this.s = s;
    }
}
