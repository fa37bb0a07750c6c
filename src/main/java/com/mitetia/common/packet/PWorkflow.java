/*
 * Exposes the workflow section of a packet as typed string properties, each stored as a named
 * child node of this group. Each getter reads its child through getNodeValue, and each setter
 * obtains the child through addNode and sets its value, so a property's read and write meet at the
 * same node name, mostly taken from PacketParser constants. The constructor is package-private, so
 * instances can be made only from within this package. Serialization writes nothing for an empty
 * section.
 */
package com.mitetia.common.packet;

public class PWorkflow extends PGroup {
	private static final long serialVersionUID = 7497647492147698007L;


	/**
	 * Binds the group to its owning packet under the workflow element name from PacketParser.
	 */
	PWorkflow(Packet p) {
		super(p, PacketParser.NODE_WORKFLOW);
	}

	public String getActivityInsId() {
		return super.getNodeValue(PacketParser.TNODE_ACTIVITY_INS_ID);
	}

	public void setActivityInsId(String activityInsId) {
		super.addNode(PacketParser.TNODE_ACTIVITY_INS_ID).setValue(activityInsId);
	}

	public String getActor() {
		return super.getNodeValue(PacketParser.TNODE_ACTOR);
	}

	public void setActor(String actor) {
		super.addNode(PacketParser.TNODE_ACTOR).setValue(actor);
	}

	public String getModuleId() {
		return super.getNodeValue(PacketParser.TNODE_MODULE_ID);
	}

	public void setModuleId(String moduleId) {
		super.addNode(PacketParser.TNODE_MODULE_ID).setValue(moduleId);
	}

	public String getOperation() {
		return super.getNodeValue(PacketParser.TNODE_OPERATION);
	}

	public void setOperation(String operation) {
		super.addNode(PacketParser.TNODE_OPERATION).setValue(operation);
	}

	public String getProcessDefId() {
		return super.getNodeValue(PacketParser.TNODE_PROCESS_DEF_ID);
	}

	public void setProcessDefId(String processDefId) {
		super.addNode(PacketParser.TNODE_PROCESS_DEF_ID).setValue(processDefId);
	}

	public String getProcessInsId() {
		return super.getNodeValue(PacketParser.TNODE_PROCESS_INS_ID);
	}

	public void setProcessInsId(String processInsId) {
		super.addNode(PacketParser.TNODE_PROCESS_INS_ID).setValue(processInsId);
	}

	public String getWorkitemId() {
		return super.getNodeValue(PacketParser.TNODE_WORKITEM_ID);
	}

	public void setWorkitemId(String workitemId) {
		super.addNode(PacketParser.TNODE_WORKITEM_ID).setValue(workitemId);
	}

	public String getForm() {
		return super.getNodeValue(PacketParser.TNODE_FORM);
	}

	public void setForm(String form) {
		super.addNode(PacketParser.TNODE_FORM).setValue(form);
	}

	public String getFormInstanceId() {
		return super.getNodeValue(PacketParser.TNODE_FORM_INS_ID);
	}

	public void setFormInstanceId(String formInstanceId) {
		super.addNode(PacketParser.TNODE_FORM_INS_ID).setValue(formInstanceId);
	}

	/**
	 * The node name here is formInstanceVersion rather than a PacketParser constant, so the getter
	 * and setter must keep the same literal.
	 */
	public String getFormVersion() {
		return super.getNodeValue("formInstanceVersion");
	}

	public void setFormVersion(String formVersion) {
		super.addNode("formInstanceVersion").setValue(formVersion);
	}

	/**
	 * bizObjectOrg and timeLimit below also use inline literal node names, not PacketParser
	 * constants.
	 */
	public void setBizObjectOrg(String bizObjectOrg) {
		super.addNode("bizObjectOrg").setValue(bizObjectOrg);
	}
	
	public String getBizObjectOrg() {
		return super.getNodeValue("bizObjectOrg");
	}

	public void setTimeLimit(String timeLimit) {
		super.addNode("timeLimit").setValue(timeLimit);
	}

	public String getTimeLimit() {
		return super.getNodeValue("timeLimit");
	}

	@Override
	StringBuffer toString(StringBuffer sb) {
		if (!(super.hasAttribute() || super.hasSubNode())) { // 无属性或子节点则不输出
			return sb;
		}

		// A section with any attribute or child is written into the same buffer by the inherited
		// PGroup serialization.
		return super.toString(sb);
	}
}
