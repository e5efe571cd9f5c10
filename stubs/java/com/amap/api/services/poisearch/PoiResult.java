package com.amap.api.services.poisearch;

/**
 * Stand-in for AMap search SDK's PoiResult: the app only declares a field of this type, so it has no members.
 */
public class PoiResult {
}
