package com.welvoro.cdm.Myself.model;

/**
 * Holds no fields or methods, so instances carry no state.
 */
public class CouponModel {
}
