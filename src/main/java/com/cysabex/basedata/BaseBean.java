package com.cysabex.basedata;

/**
 * The bean a BaseHandler fills while parsing an interface's XML reply.
 */
public interface BaseBean {
}
