// Stand-in for AMap search SDK's PoiSearch and PoiSearch.Query: the app only declares fields of these types (the
// station search uses Inputtips), so they have no members.
package com.amap.api.services.poisearch;

public class PoiSearch {

    public static class Query {
    }
}
