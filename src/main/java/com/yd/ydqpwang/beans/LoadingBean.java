package com.yd.ydqpwang.beans;

/**
 * Start-up data; only named as a field type.
 */
public class LoadingBean {
}
