package com.jalvivel.foundation.bean;

/** A payment order; the SDK only holds a reference to one. */
public class PayOrderData {
}
