/*
 * Response envelope with a message, a status code, a server time string and the address result.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * 邮寄地址 总数据
 */

public class AddressModel implements Serializable {
    public String Msg;
    public int Status;
    public String ServerTime;
    public AddressDtailsEntity Result;

}
