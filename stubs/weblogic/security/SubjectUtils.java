// Stand-in for WebLogic Server's weblogic.security.SubjectUtils (the application server's library cannot be had here).
package weblogic.security;

import java.security.Principal;
import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * Reads the signed-in user out of a JAAS Subject.
 */
public class SubjectUtils {

	/**
	 * The Subject's user principal: its first principal, or null when it holds none.
	 */
	public static Principal getUserPrincipal(Subject subject) {
		if (subject == null) {
			return null;
		}
		// The first principal of any type is taken, whereas WebLogic looks for its user principal.
		Iterator<Principal> it = subject.getPrincipals().iterator();
		return it.hasNext() ? it.next() : null;
	}
}
