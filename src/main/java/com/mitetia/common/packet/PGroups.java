/*
 * Holds a list of groups sharing one name, for elements that repeat under one parent. New members
 * come from the packet's newGroup or are added directly by package code, and rendering writes each
 * member in list order.
 */
package com.mitetia.common.packet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Class PGroups.
 */
public class PGroups implements Serializable {

	/**
     * The serial version uid .
     */
	private static final long serialVersionUID = -7808598611507503260L;

	/**
	 * Raw list of PGroup; getAllGroups returns this list itself, so changes made by callers show
	 * up here.
	 */
	private List lstGroups = new ArrayList();

	private String groupname;

	private Packet packet;

	PGroups(Packet packet, String groupname) {
		this.packet = packet;
		this.groupname = groupname;
	}

	/**
	 * Takes its name from the first group, which becomes element 0.
	 */
	PGroups(Packet packet, PGroup firstGroup) {
		this(packet, firstGroup.getGroupname());
		lstGroups.add(firstGroup);
	}

	public String getGroupname() {
		return groupname;
	}

	void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public PGroup addGroup() {
		PGroup group = packet.newGroup(groupname);
		lstGroups.add(group);
		return group;
	}

	PGroup addGroup(PGroup newGroup) {
		lstGroups.add(newGroup);
		return newGroup;
	}

	public List getAllGroups() {
		return lstGroups;
	}

	/**
	 * 取出所有节点
	 * 
	 * @return
	 */
	public List getAllNodes() {
		// Keeps only groups whose hasSubNode is false; groups A with children and B without give
		// [B].
		List allNodes = new ArrayList();

		Iterator ite = lstGroups.iterator();
		while (ite.hasNext()) {
			PGroup node = (PGroup) ite.next();
			if (!node.hasSubNode())
				allNodes.add(node);
		}
		return allNodes;
	}

	public String toString() {
		return toString(new StringBuffer()).toString();
	}

	StringBuffer toString(StringBuffer sb) {
		// With no groups nothing is appended and sb comes back unchanged.
		if (lstGroups.size() > 0) {
			for (int i = 0; i < lstGroups.size(); i++) {
				((PGroup) lstGroups.get(i)).toString(sb);
			}
			return sb;
		} else {
			return sb;
		}
	}

}
