/*
 * Declares CouponModel, an empty class with no fields or methods.
 */
package com.welvoro.cdm.Station.model.order;

public class CouponModel {
}
