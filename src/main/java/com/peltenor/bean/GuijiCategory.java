package com.peltenor.bean;

/**
 * 对实体数据类的简化
 */
public class GuijiCategory {

	/**
	 * Public mutable fields with no accessors, all strings, so numeric values such as count need
	 * parsing.
	 */
	public String type_id; // 类型ID
	public String name; // 名称 
	public String description; // 类型描述  
	public String invoice_amt; // 金额    
	public String maker_taxno; // 企业税号 
	public String count; // 该分类下票据数量 
	public String picture_url; // 图标对应路径 
	public String type; // 票据子类型 対于医疗票据
	/**
	 * UI selection state only; a new instance starts as false.
	 */
	public boolean isCheck; // 是否被选中的重要标志
	

	/**
	 * Only id, name and description are printed.
	 */
	@Override
	public String toString() {
		return "GuijiCategory{" +
				"type_id='" + type_id + '\'' +
				", name='" + name + '\'' +
				", description='" + description + '\'' +
				'}';
	}
}
