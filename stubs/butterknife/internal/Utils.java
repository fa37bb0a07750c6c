// Stand-in for butterknife 8.4's internal Utils: the view look-ups the newer X_ViewBinding files call.
package butterknife.internal;

import android.view.View;

public final class Utils {

	private Utils() {
	}

	/** The view with the id under source; a missing view is an error naming the field or method. */
	public static View findRequiredView(View source, int id, String who) {
		View view = source.findViewById(id);
		if (view != null) {
			return view;
		}
		// ButterKnife's Utils reads the entry name straight from the resources; this stub prints
		// the bare id when the name is not found.
		String name = Finder.getResourceEntryName(source.getContext(), id);
		throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
				+ " was not found. If this view is optional add '@Nullable' (fields) or '@Optional'"
				+ " (methods) annotation.");
	}

	public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
		View view = findRequiredView(source, id, who);
		return castView(view, id, who, cls);
	}

	/** The view as cls; a view of another class is an error naming the field. */
	public static <T> T castView(View view, int id, String who, Class<T> cls) {
		try {
			return cls.cast(view);
		} catch (ClassCastException e) {
			String name = Finder.getResourceEntryName(view.getContext(), id);
			throw new IllegalStateException("View '" + name + "' with ID " + id + " for " + who
					+ " was of the wrong type. See cause for more info.", e);
		}
	}
}
