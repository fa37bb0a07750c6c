// Stand-in for AgentWeb 4.x's PreAgentWeb (com.just.agentweb; no registry serves it here): the made
// web view, ready to be given its page.
package com.just.agentweb;

public class PreAgentWeb {

	private final AgentWeb agentWeb;

	PreAgentWeb(AgentWeb agentWeb) {
		this.agentWeb = agentWeb;
	}

	/**
	 * Does nothing here, while in AgentWeb ready() sets up the web view and go() calls it when it
	 * was skipped.
	 */
	public PreAgentWeb ready() {
		return this;
	}

	/** Loads the page and hands back the AgentWeb. */
	public AgentWeb go(String url) {
		agentWeb.load(url);
		return agentWeb;
	}
}
