// Stand-in of the shop's backend: endpoints for money and membership: balance, withdraw, top up, stored value, VIP, invite, team, earnings, grades, gifts.
package shopserver;

final class MoneyRoutes {
    private final ShopStore s;

    MoneyRoutes(ShopStore s) {
        this.s = s;
    }
}
