/*
 * Models an XML message as a root element with fixed head, base, approve and body sections, custom
 * named groups and extra root attributes, and serializes it back to XML. get and set split off the
 * first path segment and hand the rest of the path to the matching section. The first group of
 * each name is created through the PTrees manager. Whenever encoding, version or root name is
 * unset, toString writes a default for it back into the field.
 */
package com.mitetia.common.packet;

import com.mitetia.common.util.BeanUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Packet implements Serializable {
	public static final String CURRENT_VERSION = "1.0";
	private static final String DEFAULT_ENCODING = "UTF-8";
	
	/**
	 * Lazily resolved Class objects for Object[], Map and Collection, shared by all packets and
	 * used by setObject and getAsObject to pick a conversion path.
	 */
	static Class objectArrayClass;
	static Class mapClass;
	static Class collectionClass;

	private static final long serialVersionUID = -4185923708947557377L;

	private PHead head = new PHead(this);

	private PGroup base = new PGroup(this, PacketParser.NODE_BASE);

	private PGroup approve = new PGroup(this, PacketParser.NODE_APPROVE);

	private PGroup body = new PGroup(this, PacketParser.NODE_BODY);

	private PTrees trees = new PTrees(this); // 树对象管理器

	/**
	 * Custom groups by element name, in insertion order; a value is a single PGroup or, once a
	 * name repeats, a PGroups.
	 */
	private Map mapNode = new LinkedHashMap();

	/**
	 * Root attributes other than identity and version, written out in insertion order.
	 */
	private Map mapAttr = new LinkedHashMap();

	private String identity;

	private String version;

	private String encoding;

	private String rootNodeName;
	
	private boolean isBodyLazyLoad;

	/**
	 * For new outgoing packets: gets a fresh upper-case UUID identity and the current time in
	 * milliseconds as createTime.
	 */
	public Packet() {
		identity = UUID.randomUUID().toString().toUpperCase();
		head.setCreateTime(String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * Used by PacketParser; no identity is generated here, so identity stays null unless the
	 * parsed root carries an identity attribute.
	 */
	public Packet(String rootNodeName) {
		this.rootNodeName = rootNodeName;
	}

	public PHead getHead() {
		return head;
	}

	public PGroup getBase() {
		return base;
	}

	public PGroup getApprove() {
		return approve;
	}

	public PGroup getBody() {
		if (body == null) {
			checkAndInitBody();
		}
		return body;
	}
	/**
	 * Synchronized so that concurrent first calls create at most one body; nothing is created
	 * while isBodyLazyLoad is set.
	 */
	synchronized void checkAndInitBody() {
		if (body == null && !isBodyLazyLoad) {
			body = new PGroup(this, PacketParser.NODE_BODY);
		}
	}
	PGroup newGroup(String nodename) {
		return trees.newGroup(nodename);
	}

	void destoryGroup(PGroup group) {
		trees.destoryGroup(group);
	}

	/**
	 * 根据namepath读取一个节点的值，namepath是按照树的结构组织的，例如：
	 * /head/service/commandClass 仅仅一个节点的情况可不加最前部的'/'，例如：
	 * head/service/commandClass
	 * 
	 * @param namepath
	 * @return Object节点值，如果节点属性，返回String类型
	 */
	public Object get(String namepath) {
		String nodename;
		// For example, in /head/service/commandClass the search for '/' starts at index 1 and
		// finds 5, so the section is head and service/commandClass goes to head.get; for
		// head/service it finds 4 and takes substring(0, 4). With no later slash, as in /@version
		// or @identity, only the root identity or version is answered, and anything else, a lone
		// /head included, gives null.
		int pos = namepath.indexOf('/', 1);
		if (pos < 0) { // 只有根节点值
			pos = namepath.indexOf('@');
			if (pos >= 0) { // 取root属性
				nodename = namepath.substring(pos + 1);
				if (nodename.equals(PacketParser.ATTR_IDENTITY)) {
					return identity;
				} else if (nodename.equals(PacketParser.ATTR_VERSION)) {
					return version;
				} else {
					return null;
				}
			} else { // 获取根值，目前还没有处理
				return null;
			}
		} else {
			if (namepath.charAt(0) == '/') {
				nodename = namepath.substring(1, pos);
			} else {
				nodename = namepath.substring(0, pos);
			}
			if (nodename.equals(PacketParser.NODE_HEAD)) {
				return head.get(namepath.substring(pos + 1));
			} else if (nodename.equals(PacketParser.NODE_BASE)) {
				return base.get(namepath.substring(pos + 1));
			} else if (nodename.equals(PacketParser.NODE_APPROVE)) {
				return approve.get(namepath.substring(pos + 1));
			} else if (nodename.equals(PacketParser.NODE_BODY)) {
				// This branch reads the body field directly rather than through getBody.
				return body.get(namepath.substring(pos + 1));
			} else {
				return null;
			}
		}
	}

	/**
	 * 根据namepath和值构建树对象的各个节点
	 * 
	 * @param namepath
	 * @param value
	 */
	public void set(String namepath, String value) {
		String nodename;
		// Paths are split as in get; unknown section names and root attributes other than identity
		// and version are ignored, and such attributes are not stored in mapAttr.
		int pos = namepath.indexOf('/', 1);
		if (pos < 0) { // 只有根节点值
			pos = namepath.indexOf('@');
			if (pos >= 0) { // 设置root属性
				nodename = namepath.substring(pos + 1);
				if (nodename.equals(PacketParser.ATTR_IDENTITY)) {
					identity = value;
				} else if (nodename.equals(PacketParser.ATTR_VERSION)) {
					version = value;
				}
			}
		} else {
			if (namepath.charAt(0) == '/') {
				nodename = namepath.substring(1, pos);
			} else {
				nodename = namepath.substring(0, pos);
			}
			if (nodename.equals(PacketParser.NODE_HEAD)) {
				head.set(namepath.substring(pos + 1), value);
			} else if (nodename.equals(PacketParser.NODE_BASE)) {
				base.set(namepath.substring(pos + 1), value);
			} else if (nodename.equals(PacketParser.NODE_APPROVE)) {
				approve.set(namepath.substring(pos + 1), value);
			} else if (nodename.equals(PacketParser.NODE_BODY)) {
				body.set(namepath.substring(pos + 1), value);
			}
		}
	}

	public String getAttribute(String name) {
		return (String) mapAttr.get(name);
	}

	public void putAttribute(String name, String value) {
		mapAttr.put(name, value);
	}

	public PGroup addGroup(String groupName) {
		Object objNode;
		PGroup group;
		// The first group of a name is stored directly; a second one with the same name converts
		// the entry into a PGroups holding both, and getGroup then gives the first of them.
		if (mapNode.containsKey(groupName)) {
			objNode = mapNode.get(groupName);
			if (objNode instanceof PGroup) {
				PGroups groups = new PGroups(this, (PGroup) objNode);
				mapNode.put(groupName, groups);
				objNode = groups;
			}
			group = ((PGroups) objNode).addGroup();
		} else {
			group = newGroup(groupName);
			mapNode.put(groupName, group);
		}

		return group;
	}

	public PGroup getGroup(String groupName) {
		Object objNode = mapNode.get(groupName);
		// Returns null when no group of that name was added.
		return objNode instanceof PGroups ? (PGroup) ((PGroups) objNode).getAllGroups().get(0) : (PGroup) objNode;
	}

	/**
	 * 方便从一个对象赋一个body值
	 * 
	 * @param obj
	 */
	public void setObject(Object obj) {
		setObject(obj, null);
	}

	public void setObject(Object obj, String nodeName) {
		// Null and basic-type values add nothing. Arrays of reference types match Object[], while
		// a primitive array does not.
		if (obj == null || BeanUtils.isBaseTypeOfObject(obj)) {
			return;
		}
		
		/**
		 * 判断对象类型
		 */
		if (objectArrayClass == null) {
			try {
				objectArrayClass = Class.forName("[Ljava.lang.Object;");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		if (objectArrayClass.isAssignableFrom(obj.getClass())) { // 传递一个数组
			getBody().addItemsWithArray(null, (Object[]) obj);
		} else if (obj instanceof Map) {
			getBody().addItemsWithMap(null, (Map) obj);
		} else if (obj instanceof Collection) {
			getBody().addItemsWithCollection(null, (Collection) obj);
		} else {
			// A plain bean becomes one new item whose child nodes are filled from the object.
			getBody().getItems().addItem(null).addNodesWithObject(obj);
		}
	}

	/**
	 * 方便根据一个对象添加一组body值
	 * 
	 * @param obj
	 */
	public void addObject(Object obj) {
		getBody().addObject(obj, null);
	}

	/**
	 * 方便根据一个对象添加一组body值
	 * 
	 * @param obj
	 * @param argname
	 *            要作为该对象的别名，如果为null，则直接使用类名
	 */
	public void addObject(Object obj, String argname) {
		getBody().addObject(obj, argname);
	}

	/**
	 * 把body的节点转化为一个对象 需要传递标准的对象名或对象数组或对象数组集合
	 * 
	 * @param clazz
	 *            对象类名
	 */
	public Object getAsObject(Class clazz) throws Exception {
		PGroup group;
		// The source group is chosen in order: the items of a body group named request, then the
		// group from getItems when a body group named items exists, else the first body group
		// converted directly without the type checks below. An empty body yields null.
		if (clazz == null || BeanUtils.isBasicTypeOfClass(clazz)) {
			return null;
		}
		if (getBody().getGroup("request") != null) {
			group = getBody().getGroup("request").getItems();
		} else if (getBody().getGroup("items") != null) {
			group = getBody().getItems();
		} else {
			List nodes = getBody().getAllGroups();
			if (nodes.size() > 0) {
				return ((PGroup) nodes.get(0)).getAsObject(clazz);
			} else {
				return null;
			}
		}
		if (objectArrayClass == null) {
			try {
				objectArrayClass = Class.forName("[Ljava.lang.Object;");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		if (objectArrayClass.isAssignableFrom(clazz)) { // 是一个数组
			return group.getAsObject(clazz);
		} else {
			if (mapClass == null) {
				try {
					mapClass = Class.forName("java.util.Map");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			if (mapClass.isAssignableFrom(clazz)) { // 是Map对象
				return group.getAsObject(clazz);
			} else {
				if (collectionClass == null) {
					try {
						collectionClass = Class.forName("java.util.Collection");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				if (collectionClass.isAssignableFrom(clazz)) { // 是集合对象
					return group.getAsObject(clazz);
				} else {
					// A plain class maps to a single item of the chosen group, so a missing item
					// makes the method return null.
					group = group.getItem();
				}
			}
		}
		if (group != null) {
			return group.getAsObject(clazz);
		}

		return null;
	}

	public String getIdentity() {
		return identity;
	}

	void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getVersion() {
		return version;
	}

	void setVersion(String version) {
		this.version = version;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Defaults are stored in the fields, so after the first call getEncoding and getVersion
		// return UTF-8 and 1.0 instead of null.
		if (encoding == null) {
			encoding = DEFAULT_ENCODING;
		}
		if (version == null) {
			version = CURRENT_VERSION;
		}
		sb.append("<?xml version=\"").append(version).append(
				"\" encoding=\"").append(encoding).append("\" ?>");

		// A null or blank root name, as left by the no-argument constructor, is replaced by root
		// and kept.
		if (rootNodeName == null || rootNodeName.trim().equals("")) {
			rootNodeName = PacketParser.NODE_ROOT;
		}

		sb.append("<").append(rootNodeName);
		if (identity != null) {
			sb.append(" ").append(PacketParser.ATTR_IDENTITY).append("=\"").append(
					identity).append("\"");
		}
		if (mapAttr.size() > 0) {
			Map.Entry entry;
			Iterator iter = mapAttr.entrySet().iterator();
			while (iter.hasNext()) {
				entry = (Map.Entry) iter.next();
				sb.append(" ").append(entry.getKey()).append("=\"").append(
						entry.getValue()).append("\"");
			}
		}
		sb.append(">");

		// 输出head节点值和属性
		head.toString(sb);

		// 输出base节点值和属性
		if (base.hasSubNode() || base.hasAttribute()) {
			// Written only when it has children or attributes, so an empty section leaves no
			// element.
			base.toString(sb);
		}

		// 输出approve节点值和属性
		if (approve.hasSubNode() || approve.hasAttribute()) {
			approve.toString(sb);
		}

		// 输出body节点值和属性
		if (body.hasSubNode() || body.hasAttribute()) {
			body.toString(sb);
		}

		// Custom groups follow the fixed sections in insertion order; entries that are neither a
		// PNode nor a PGroups are skipped.
		if (mapNode.size() > 0) {
			Map.Entry entry;
			Iterator iter = mapNode.entrySet().iterator();
			Object node;
			while (iter.hasNext()) {
				entry = (Map.Entry) iter.next();
				node = entry.getValue();
				if (node instanceof PNode) {
					((PNode) node).toString(sb);
				} else if (node instanceof PGroups) {
					((PGroups) node).toString(sb);
				}
			}
		}
		sb.append("</").append(rootNodeName).append(">");
		return sb.toString();
	}

	public PTrees getTrees() {
		return trees;
	}

	/**
	 * Replacing the manager changes where later newGroup and destoryGroup calls go.
	 */
	public void setTrees(PTrees trees) {
		this.trees = trees;
	}

}
