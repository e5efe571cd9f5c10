package com.welvoro.cdm.Station.model.order;

/**
 * A row of the order list page (OrderListFragment); the rows show fixed texts, so it carries no fields.
 */
public class OrderModel {
}
