/*
 * Models the service group of a packet head: the handler and action of a request and the reply
 * code, message and stack of its answer, each stored as a child node. Success is decided by the
 * reply code alone. The WS security user name and password live in a nested security group created
 * on first use, and the group writes nothing when it holds nothing.
 */
package com.mitetia.common.packet;

/**
 * The Class PService.
 */
public class PService extends PGroup {

	/** serialVersionUID. */
	private static final long serialVersionUID = -3654149212615969492L;

	PService(Packet packet) {
		super(packet, "service");
	}

	public String getAction() {
		return super.getNodeValue("action");
	}

	public void setAction(String action) {
		this.addNode("action").setValue(action);
	}

	public String getHandler() {
		return super.getNodeValue("handler");
	}

	public void setHandler(String handler) {
		this.addNode("handler").setValue(handler);
	}

	public String getHandleTime() {
		return super.getNodeValue("handleTime");
	}

	public void setHandleTime(String handleTime) {
		this.addNode("handleTime").setValue(handleTime);
	}

	public String getReplyCode() {
		return super.getNodeValue("replyCode");
	}

	public void setReplyCode(String replyCode) {
		this.addNode("replyCode").setValue(replyCode);
	}

	public String getReplyFor() {
		return super.getNodeValue("replyFor");
	}

	public void setReplyFor(String replyFor) {
		this.addNode("replyFor").setValue(replyFor);
	}

	public String getSynchronize() {
		return super.getNodeValue("synchronize");
	}

	public void setSynchronize(String synchronize) {
		this.addNode("synchronize").setValue(synchronize);
	}

	public String getReplyStack() {
		return super.getNodeValue("replyStack");
	}

	public void setReplyStack(String replyStack) {
		this.addNode("replyStack").setValue(replyStack);
	}

	public String getReplyMsg() {
		return super.getNodeValue("replyMsg");
	}

	public void setReplyMsg(String replyMsg) {
		this.addNode("replyMsg").setValue(replyMsg);
	}

	/**
	 * Reply code 0 means success and 1 a plain failure; setFailed(replyCode, replyMsg) accepts any
	 * other code.
	 */
	public void setSucceed() {
		this.setReplyCode("0");
	}

	public void setSucceed(String replyMsg) {
		this.setReplyCode("0");
		this.setReplyMsg(replyMsg);
	}

	public void setFailed() {
		this.setReplyCode("1");
	}

	public void setFailed(String replyMsg) {
		this.setReplyCode("1");
		this.setReplyMsg(replyMsg);
	}

	public void setFailed(String replyCode, String replyMsg) {
		this.setReplyCode(replyCode);
		this.setReplyMsg(replyMsg);
	}

	public boolean isSucceed() {
		// A missing reply code counts as success, so a fresh service reports true; any other code,
		// for example 1 or 500, gives false.
		return (this.getReplyCode() == null || "0".equals(this.getReplyCode()));
	}

	/**
	 * 设置安全验证用户名（针对WS安全验证）
	 * 
	 * @param principal
	 */
	public void setSecurityPrincipal(String principal) {
		// The security group is looked up first so repeated calls reuse it; addGroup is reached
		// only when none exists yet.
		PGroup securityGroup = this.getGroup("security");
		if (securityGroup == null) {
			securityGroup = addGroup("security");
		}
		securityGroup.addNode("principal").setValue(principal);
	}

	/**
	 * 获取WS安全验证中设置的安全验证用户名
	 * 
	 * @return
	 */
	public String getSecurityPrincipal() {
		PGroup securityGroup = this.getGroup("security");
		// Returns null when there is no security group, without creating one.
		return securityGroup != null ? securityGroup.getNodeValue("principal")
				: null;
	}

	/**
	 * 设置安全验证密码（针对WS安全验证）
	 * 
	 * @param credentials
	 */
	public void setSecurityCredentials(String credentials) {
		PGroup securityGroup = this.getGroup("security");
		if (securityGroup == null) {
			securityGroup = addGroup("security");
		}
		securityGroup.addNode("credentials").setValue(credentials);
	}

	/**
	 * 返回安全验证密码
	 * 
	 * @return
	 */
	public String getSecurityCredentials() {
		PGroup securityGroup = this.getGroup("security");
		return securityGroup != null ? securityGroup
				.getNodeValue("credentials") : null;
	}

	StringBuffer toString(StringBuffer sb) {
		// An empty service writes nothing at all, which lets PHead leave out a head whose children
		// all wrote nothing.
		return (this.hasAttribute() || this.hasSubNode()) ? super
				.toString(sb) : sb;
	}

}
