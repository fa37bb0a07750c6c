package com.mitetia.common.util;

import java.util.Map;

/**
 * 以名字属性访问JavaBean的属性。
 *
 */
public interface IBeanPropertyAccessor {

/**
 * 设置指定名字的属性值。
 * @param propertyName 属性名
 * @param propertyValue 属性值
 *
 */
	public void setProperty(String propertyName, Object propertyValue);

/**
 * 获取指定名字的属性值。
 * @param propertyName 属性名
 */
	public Object getProperty(String propertyName);

/**
 * 获取所有属性值组成的Map。
 */
	public Map getAllProperties();
}
