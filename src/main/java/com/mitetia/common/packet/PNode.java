/*
 * A single XML element with a name, an optional text value and attributes, rendered to text by
 * toString. A null value gives a self-closing element; otherwise the value is written escaped, or
 * unchanged inside a CDATA section when the CDATA flag is set.
 */
package com.mitetia.common.packet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The Class PNode.
 */
public class PNode  implements Serializable {
	
	 /**
     * The serial version uid .
     */
	private static final long serialVersionUID = 5834630954438568203L;
	
	/**
	 * Null means no value; hasValue and toString both test for that, while an empty string still
	 * renders as <name></name>.
	 */
	private String value;
	
	public PNode(String nodename)
	{
		this.nodename=nodename;
		// Field initializers such as mapAttr run before this body even though they are declared
		// further down.
		this.isCDataNode = false;
	}
	
	
	/**
	 * Merges only attributes, overwriting ones with the same name; this node's name, value and
	 * CDATA flag are left unchanged.
	 */
	public void copy(PNode newNode){
		if(newNode.getAttributeMap() != null){
			mapAttr.putAll(newNode.getAttributeMap());
		}
	}
	
	/**
	 * 保存属性的MAP
	 * Comment for <code>mapAttr</code><br>
	 */
	private Map mapAttr = new HashMap();
	/**
	 * Comment for <code>isCDataNode</code><br>
	 */
	private boolean isCDataNode;
	
	/**
	 * @return nodename
	 */
	public String getNodename() {
		return nodename;
	}
	/**
	 * @return value
	 */
	public String getValue() {
		return value;
	}
	/**
	 * @param value 要设置的 value
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	public boolean hasValue(){
		return value != null;
	}
	
	/**
	 * @param nodename 要设置的 nodename
	 */
	public void setNodename(String nodename) {
		this.nodename = nodename;
	}
	/**
	 * Comment for <code>nodename</code><br>
	 */
	private String nodename;
	
	public String getAttribute(String name){
		return (String)mapAttr.get(name);
	}
	
	public void putAttribute(String name,String value){
		mapAttr.put(name,value);
	}
	
	/**
	 * Returns the live map, so changes made through it alter this node's output.
	 */
	public Map getAttributeMap(){
		return mapAttr;
	}
	
	public boolean hasAttribute(){
		return mapAttr.size() > 0;
	}
	
	public String toString(){
		return toString(new StringBuffer()).toString();
	}
	
	StringBuffer toString(StringBuffer sb){
		
		sb.append("<").append(nodename);
		// HashMap keeps no fixed order, so attribute order in the output can differ between runs.
		if(mapAttr.size() > 0 ){
			Iterator iter = mapAttr.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry entry =(Map.Entry) iter.next();
				Object objValue = entry.getValue();
				// This local hides the value field only inside the loop; the null test after the
				// loop reads the field.
				String value;
				// A null attribute value is written as an empty string, giving key="".
				if(objValue == null){
					value = "";
				}else{
					value = objValue.toString();
					// & is replaced first so the entities added by the later replacements are not
					// escaped again; a"b becomes a&quot;b.
					if(value.indexOf('&') >= 0){
						value = value.replaceAll("&","&amp;");
					}
					if(value.indexOf('<') >= 0){
						value = value.replaceAll("<","&lt;");
					}
					if(value.indexOf('>') >= 0){
						value = value.replaceAll(">","&gt;");
					}
					if(value.indexOf('"') >= 0){
						value = value.replaceAll("\"","&quot;");
					}
				}
				sb.append(" ").append(entry.getKey()).append("=\"").append(value).append("\"");
			}
		}
		if(value == null){
			sb.append(" />");
		}else{
			//对生成的xml中特殊字符进行判断，一般特殊字符合法，但是如果进行解析需要进行转义 
			//，如：&转成&amp;，<转成&lt;，>转成&gt;<br>
			//CDATA类型节点不进行转义
			if(isCDataNode){
				// CDATA content is written as stored, with no escaping.
				sb.append(">").append("<![CDATA[").append(value).append("]]>").append("</").append(nodename).append(">");
			}else{
				//不是CDATA类型节点进行转义
				String escapedValue = value;
				// Same order as for attributes: a<b&c becomes a<b&amp;c, then a&lt;b&amp;c; quotes
				// are not escaped in text.
				if(escapedValue.indexOf('&') >= 0){
					escapedValue = escapedValue.replaceAll("&","&amp;");
				}
				if(escapedValue.indexOf('<') >= 0){
					escapedValue = escapedValue.replaceAll("<","&lt;");
				}
				if(escapedValue.indexOf('>') >= 0){
					escapedValue = escapedValue.replaceAll(">","&gt;");
				}

				sb.append(">").append(escapedValue).append("</").append(nodename).append(">");
			
			}
		}
		return sb;
		
	}
	/**
	 * @return isCDataNode
	 */
	public boolean isCDataNode() {
		return isCDataNode;
	}
	/**
	 * @param isCDataNode 要设置的 isCDataNode
	 */
	public void setCDataNode(boolean isCDataNode) {
		this.isCDataNode = isCDataNode;
	}
}
