package com.yd.ydqpwang.beans;

/**
 * A region; only named as a type.
 */
public class RegionBean {
}
