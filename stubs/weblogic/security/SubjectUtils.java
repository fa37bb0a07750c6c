// Stand-in for WebLogic's SubjectUtils (the application server's security library is not served):
// the user principal of an authenticated subject.
package weblogic.security;

import java.security.Principal;
import java.util.Iterator;

import javax.security.auth.Subject;

public class SubjectUtils {

	/** The subject's first principal, or null when it holds none. */
	public static Principal getUserPrincipal(Subject subject) {
		if (subject == null) {
			return null;
		}
		Iterator<Principal> it = subject.getPrincipals().iterator();
		return it.hasNext() ? it.next() : null;
	}
}
