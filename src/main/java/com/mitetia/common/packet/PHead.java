/*
 * Represents the packet's head as a PGroup named head that always starts with service, workflow
 * and user subgroups. Plain fields such as createTime and sender are child nodes read and written
 * by name, copy merges another head into this one, and rendering leaves the head out entirely when
 * it would be empty.
 */
package com.mitetia.common.packet;

import java.io.Serializable;

/**
 * The Class PHead.
 */
public class PHead extends PGroup implements Serializable {

	/** serialVersionUID. */
	private static final long serialVersionUID = 2372739030159423059L;

	PHead(Packet packet) {
		super(packet, "head");

		// Added at construction so the getters below find these groups by name.
		this.addGroup(new PService(getPacket()));
		this.addGroup(new PWorkflow(getPacket()));
		this.addGroup(new PUser(getPacket()));

	}

	public void copy(PHead newHead) {

		// Only non-null fields overwrite, so copying a head with no sender keeps this head's
		// sender.
		if (newHead.getCreateTime() != null) {
			this.setCreateTime(newHead.getCreateTime());
		}
		if (newHead.getSender() != null) {
			this.setSender(newHead.getSender());
		}
		if (newHead.getReceiver() != null) {
			this.setReceiver(newHead.getReceiver());
		}
		if (newHead.getSchemaId() != null) {
			this.setSchemaId(newHead.getSchemaId());
		}

		// The subgroups are merged through their own copy, which needs both heads to have them;
		// the constructor provides that.
		this.getService().copy(newHead.getService());
		this.getWorkflow().copy(newHead.getWorkflow());
		this.getUser().copy(newHead.getUser());

	}

	public String getCreateTime() {
		return super.getNodeValue("createTime");
	}

	public void setCreateTime(String createTime) {
		this.addNode("createTime").setValue(createTime);
	}

	public String getReceiver() {
		return super.getNodeValue("receiver");
	}

	public void setReceiver(String receiver) {
		this.addNode("receiver").setValue(receiver);
	}

	public String getSchemaId() {
		return super.getNodeValue("schemaId");
	}

	public void setSchemaId(String schemaId) {
		this.addNode("schemaId").setValue(schemaId);
	}

	public String getSender() {
		return super.getNodeValue("sender");
	}

	public void setSender(String sender) {
		this.addNode("sender").setValue(sender);
	}

	public PService getService() {
		return (PService) super.getGroup("service");
	}

	public PWorkflow getWorkflow() {
		return (PWorkflow) super.getGroup("workflow");
	}

	public PUser getUser() {
		return (PUser) super.getGroup("user");
	}

	StringBuffer toString(StringBuffer sb) {

		// Renders into a separate buffer first so nothing reaches sb when the result is exactly
		// <head></head>, which happens when every child wrote nothing, such as an empty service
		// and user.
		StringBuffer headSb = super.toString(new StringBuffer());
		if (!"<head></head>".equals(headSb.toString())) {
			sb.append(headSb.toString());
		}

		return sb;
	}

}
