package com.yd.ydqpwang.beans;

import java.io.Serializable;

/**
 * A coupon, handed on through the login screen.
 */
public class CouponListBean implements Serializable {
}
