/*
 * Models the user group of a packet head, storing login name, user id, and plain and encrypted
 * password as child nodes read and written by name.
 */
package com.mitetia.common.packet;

public class PUser extends PGroup {

	/** serialVersionUID. */
	private static final long serialVersionUID = 1459388724021375091L;

	public PUser(Packet packet) {
		super(packet, "user");
	}

	public String getLoginName() {
		return super.getNodeValue("loginName");
	}

	public void setLoginName(String loginName) {
		this.addNode("loginName").setValue(loginName);
	}

	public String getUserId() {
		return super.getNodeValue("userId");
	}

	public void setUserId(String userId) {
		this.addNode("userId").setValue(userId);
	}

	public String getPassword() {
		return super.getNodeValue("password");
	}

	public void setPassword(String password) {
		this.addNode("password").setValue(password);
	}

	public String getEncryptedPassword() {
		return super.getNodeValue("encryptedPassword");
	}

	public void setEncryptedPassword(String encryptedPassword) {
		this.addNode("encryptedPassword").setValue(encryptedPassword);
	}
	
	StringBuffer toString(StringBuffer sb) {
		// Writes nothing when the group has no attributes and no sub nodes, so a head with an
		// empty user renders without a user element.
		return (this.hasAttribute() || this.hasSubNode()) ? super
				.toString(sb) : sb;
	}
	

}
