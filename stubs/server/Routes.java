// Part of the stand-in for the app's server (stubs/server): the modules each server starts with.
package server;

import java.util.ArrayList;
import java.util.List;

class Routes {

	static List<Module> modules() {
		List<Module> modules = new ArrayList<Module>();
		// First: the other modules find the members and sessions through it.
		modules.add(new SignInModule());
		// The newer sign-in on the same members; the newer modules find their sessions through it.
		modules.add(new NewSignInModule());
		modules.add(new ProfileModule());
		modules.add(new PointsModule());
		modules.add(new TaitouModule());
		modules.add(new PayModule());
		modules.add(new NewInvoiceModule());
		modules.add(new InvoiceModule());
		modules.add(new TitleCloudKeyModule());
		modules.add(new JiZhangModule());
		modules.add(new KaipiaoBaoxiaoModule());
		modules.add(new BusinessModule());
		modules.add(new NewMainModule());
		modules.add(new BookkeepingModule());
		return modules;
	}
}
