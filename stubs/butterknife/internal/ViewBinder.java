// Stand-in for butterknife 8.1's internal ViewBinder, the interface the older X$$ViewBinder files implement.
package butterknife.internal;

import butterknife.Unbinder;

public interface ViewBinder<T> {

	Unbinder bind(Finder finder, T target, Object source);
}
