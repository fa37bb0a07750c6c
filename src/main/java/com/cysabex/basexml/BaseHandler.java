package com.cysabex.basexml;

import com.cysabex.basedata.BaseBean;

import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析抽象类，提供jar的解析接口，通过多态的方式来具体解析
 * 若参数比较多，可直接从这个类继承
 */
public abstract class BaseHandler extends DefaultHandler {
	/**
	 * 获取通用的参数对象
	 * @return 返回接口对应的Bean
	 */
	public abstract BaseBean getDataBean();
}
