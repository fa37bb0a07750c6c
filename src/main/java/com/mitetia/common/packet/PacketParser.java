/*
 * Turns XML text into a Packet by pulling events from an XMLParser cursor: parseRoot reads root
 * attributes and dispatches each top-level element, parseHead fills the header fields and
 * subgroups, and parseGroup recursively fills any group. Each method consumes events up to the end
 * tag of its own element, so the caller's loop resumes right after it. The string constants name
 * the elements and attributes that are both read here and written when packets are serialized.
 */
package com.mitetia.common.packet;

public class PacketParser {
	public static final String ATTR_IDENTITY = "identity"; // ROOT节点identity属性
	public static final String ATTR_VERSION = "version"; // ROOT节点version属性
	public static final String NODE_ROOT = "root";
	public static final String NODE_HEAD = "head";
	public static final String NODE_BASE = "base";
	public static final String NODE_APPROVE = "approve";
	public static final String NODE_BODY = "body";

	public static final String TNODE_FORM_INS_ID = "formInstanceId";
	public static final String TNODE_FORM = "form";
	public static final String TNODE_WORKITEM_ID = "workitemId";
	public static final String TNODE_PROCESS_INS_ID = "processInsId";
	public static final String TNODE_PROCESS_DEF_ID = "processDefId";
	public static final String TNODE_OPERATION = "operation";
	public static final String TNODE_MODULE_ID = "moduleId";
	public static final String TNODE_ACTOR = "actor";
	public static final String TNODE_ACTIVITY_INS_ID = "activityInsId";

	public static final String TNODE_CREATE_TIME = "createTime";
	public static final String TNODE_SENDER = "sender";
	public static final String TNODE_RECEIVER = "receiver";
	public static final String TNODE_SCHEMA_ID = "schemaId";
	public static final String TNODE_HANDLER = "handler"; // 通信专用
	public static final String TNODE_HANDLE_TIME = "handleTime"; // 通信专用
	public static final String TNODE_REPLY_FOR = "replyFor";
	public static final String TNODE_REPLY_CODE = "replyCode";
	public static final String TNODE_REPLY_MSG = "replyMsg";

	public static final String TNODE_REPLY_STACK = "replyStack"; // 出错时应答包中产生的堆栈信息
	public static final String TNODE_SYNCHRONIZE = "synchronize"; // 是否需要同步操作
	
	public static final String TNODE_ACTIVITY_DEF_ID = "activityDefId"; //下一个可选节点的ID


	public static final String TNODE_ACTION = "action"; // 执行Action
	public static final String NODE_SERVICE = "service";
	public static final String NODE_WORKFLOW = "workflow";
	public static final String NODE_USER = "user";

	/**
	 * 打印输出XML字串的最大长度
	 */
	private static final int EXPORT_MAX_LENGTH_OF_EXCEPTION = 4096;

	private PacketParser() {
	}

	/**
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	public static Packet parse(String xml) throws Exception {
		// Parses with lazy body loading switched off.
		return parse(xml, false);
	}

	/**
	 * @param xml
	 * @param isBodyLazyLoad
	 * @return
	 * @throws Exception
	 */
	public static Packet parse(String xml, boolean isBodyLazyLoad) throws Exception {
		// For example, a failing 10000-character document is reported with only its first 4096
		// characters in the message, and the original exception is kept as the cause.
		XMLParser parser;
		Packet packet = null;
		try {
			parser = new XMLParser(xml);
			packet = parseRoot(parser);
		} catch (Exception e1) {
			// Any parse failure is rethrown with the start of the XML text attached.
			throw new Exception("Below is the XML which can not be parsed:\n"
					+ xml.substring(0, Math.min(xml.length(), EXPORT_MAX_LENGTH_OF_EXCEPTION)), e1);
		}
		return packet;
	}

	private static Packet parseRoot(XMLParser parser) throws Exception {
		// The first event's name becomes the root name, so a packet keeps whatever root element it
		// arrived with.
		parser.next(); // 第一次调用next()即获取根节点
		Packet pk = new Packet(parser.getCurrentNode());
		while (parser.next()) {
			if (parser.isAttribute()) { // 节点属性
				if (parser.getCurrentNode().equals(ATTR_IDENTITY)) {
					pk.setIdentity(parser.getCurrentValue());
				} else if (parser.getCurrentNode().equals(ATTR_VERSION)) {
					pk.setVersion(parser.getCurrentValue());
				} else {
					// Root attributes other than identity and version are kept in order and
					// written back by toString.
					pk.putAttribute(parser.getCurrentNode(), parser
							.getCurrentValue());
				}
			} else {
				if (parser.getCurrentNode().equals(NODE_HEAD)) { // head节点
					if (!parser.isEndTag()) {
						parseHead(pk, parser);
					}
				} else if (parser.getCurrentNode().equals(NODE_BASE)) { // base节点
					if (!parser.isEndTag()) {
						parseBase(pk, parser);
					}
				} else if (parser.getCurrentNode().equals(NODE_APPROVE)) { // approve节点
					if (!parser.isEndTag()) {
						parseApprove(pk, parser);
					}
				} else if (parser.getCurrentNode().equals(NODE_BODY)) { // body节点
					if (!parser.isEndTag()) {
						parseBody(pk, parser);
					}
				} else if (!parser.isEndTag()) { // 自定义Group
					// Unknown top-level elements become custom groups; addGroup gathers a repeated
					// name into a PGroups.
					parseGroup(pk.addGroup(parser.getCurrentNode()), parser);
				}
			}
		}
		return pk;
	}

	private static void parseHead(Packet packet, XMLParser parser)
			throws Exception {
		String name;
		PHead head = packet.getHead();
		// Only the end tag named head stops the loop; end tags of the scalar fields, such as
		// </sender>, are passed over.
		while (parser.next()) {
			name = parser.getCurrentNode();
			if (parser.isEndTag()) { // head节点结束
				if (name.equals(NODE_HEAD)) {
					break;
				}
			} else {
				if (name.equals(TNODE_CREATE_TIME)) {
					parser.next(); // 获取值
					// An empty element such as <sender/> produces no text event, so its field is
					// left unset.
					if (parser.isTextNode()) {
						head.setCreateTime(parser.getCurrentValue());
					}
				} else if (name.equals(TNODE_SENDER)) {
					parser.next(); // 获取值
					if (parser.isTextNode()) {
						head.setSender(parser.getCurrentValue());
					}
				} else if (name.equals(TNODE_RECEIVER)) {
					parser.next(); // 获取值
					if (parser.isTextNode()) {
						head.setReceiver(parser.getCurrentValue());
					}
				} else if (name.equals(TNODE_SCHEMA_ID)) {
					parser.next(); // 获取值
					if (parser.isTextNode()) {
						head.setSchemaId(parser.getCurrentValue());
					}
				} else if (name.equals(NODE_SERVICE)) {
					parseGroup(head.getService(), parser);
				} else if (name.equals(NODE_WORKFLOW)) {
					parseGroup(head.getWorkflow(), parser);
				} else if (name.equals(NODE_USER)) {
					parseGroup(head.getUser(), parser);
				} else {
					// Any other header element becomes a custom head group.
					parseGroup(head.addGroup(name), parser);
				}
			}
		}
		if (head.getCreateTime() == null) { // 设置默认创建时间
			head.setCreateTime(String.valueOf(System.currentTimeMillis())); // 设置时间长整型数为默认创建时间
		}
	}

	private static void parseBase(Packet packet, XMLParser parser)
			throws Exception {
		parseGroup(packet.getBase(), parser);
	}

	private static void parseApprove(Packet packet, XMLParser parser)
			throws Exception {
		parseGroup(packet.getApprove(), parser);
	}

	private static void parseBody(Packet packet, XMLParser parser)
			throws Exception {
		parseGroup(packet.getBody(), parser);
	}

	/**
	 * Fills group from the events up to its end tag: attributes go to the attribute map, text goes
	 * to the value along with its CDATA flag, and each child start tag recurses into a new child
	 * group. When called while on an end tag, it consumes nothing.
	 */
	private static void parseGroup(PGroup group, XMLParser parser)
			throws Exception {
		String nodeName;
		String groupName = group.getGroupname();
		if (!parser.isEndTag()) {
			while(parser.next()) {
				nodeName = parser.getCurrentNode();
				// For example, inside group service the event </service> ends the loop, as does an
				// end event with an empty name; an end tag of another name falls through all
				// branches and is ignored.
				if (parser.isEndTag() && !parser.isTextNode()
						&& (nodeName.equals(groupName) || nodeName.length() == 0)) {
					break;
				}
				if (parser.isAttribute()) { // 处理group属性
					group.putAttribute(nodeName, parser.getCurrentValue());
				} else if (parser.isTextNode()) { // 该节点是一个文本节点
					group.setValue(parser.getCurrentValue());
					group.setCDataNode(parser.isCDataNode());
					if (parser.isEndTag()) { // 节点结束，则设置该节点的值，遇到某些<img
						// src=""></img>类似空节点。这里类似在节点中获取值时出现异常
						break;
					}
				} else if (!parser.isEndTag()){
					// The recursive call consumes the child's whole subtree, so this loop
					// continues with the child's next sibling.
					parseGroup(group.addGroup(nodeName), parser);
				}
			}
		}
	}

}
