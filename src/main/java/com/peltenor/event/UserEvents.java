/*
 * Groups four one-field holders as static nested classes, so each can be created without an outer
 * instance and subscribed to by its own type. MemberEvent holds an Object, so subscribers have to
 * cast it themselves.
 */
package com.peltenor.event;

/** Posted (sticky) when the signed-in member's fields change; empty values after signing out. */
public class UserEvents {

	public static class TokenEvent {
		public String token;

		public TokenEvent(String token) {
			this.token = token;
		}
	}

	public static class NameEvent {
		public String name;

		public NameEvent(String name) {
			this.name = name;
		}
	}

	public static class HeadImgEvent {
		public String headImg;

		public HeadImgEvent(String headImg) {
			this.headImg = headImg;
		}
	}

	/** The member now signed in, or null for none. */
	public static class MemberEvent {
		public Object member;

		public MemberEvent(Object member) {
			this.member = member;
		}
	}
}
