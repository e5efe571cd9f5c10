// Part of the backend stand-in that replaces the operator's servers in tests and at start: registers every area's
// endpoints. Each area file has a static register(Backend); a new area adds one line here.
package backend;

public final class Routes {
    private Routes() {
    }

    public static void registerAll(Backend b) {
        AuthRoutes.register(b);
        ContentRoutes.register(b);
        ChargeRoutes.register(b);
        ConstantRoutes.register(b);
        AdvertRoutes.register(b);
        HomeRoutes.register(b);
        PileRoutes.register(b);
        UserRoutes.register(b);
        OrderRoutes.register(b);
        PayRoutes.register(b);
        ShopRoutes.register(b);
        StationRoutes.register(b);
    }
}
