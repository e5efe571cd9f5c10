// Stand-in for AMap search SDK's PoiResult: the app only declares a field of this type, so it has no members.
package com.amap.api.services.poisearch;

public class PoiResult {
}
