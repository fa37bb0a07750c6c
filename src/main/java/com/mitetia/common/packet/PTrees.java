/*
 * Keeps a flat list of every group created through newGroup for one packet and removes them again
 * through destoryGroup.
 */
package com.mitetia.common.packet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class PTrees.
 */
public class PTrees implements Serializable {

	/**
     * The serial version uid .
     */
	private static final long serialVersionUID = -6057285631694696833L;
	
	private List lstGroup = new ArrayList();

	private Packet packet;

	PTrees(Packet packet) {
		this.packet = packet;
	}

	PGroup newGroup(String nodename) {
		PGroup group = new PGroup(packet, nodename);
		lstGroup.add(group);
		return group;
	}

	/**
	 * List.remove drops the first element equal to group and does nothing when it is absent.
	 */
	void destoryGroup(PGroup group) {
		lstGroup.remove(group);
	}

	public List getAllGroup() {
		return lstGroup;
	}

}
