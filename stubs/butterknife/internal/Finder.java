// Stand-in for butterknife 8.1's internal Finder: looks views up in a View or an Activity for the
// older X$$ViewBinder files.
package butterknife.internal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * ButterKnife's Finder also has a DIALOG finder and optional look-ups such as findOptionalView;
 * this stub has only the view and activity finders and required look-ups.
 */
public enum Finder {

	VIEW {
		@Override
		protected View findView(Object source, int id) {
			return ((View) source).findViewById(id);
		}

		@Override
		protected Context getContext(Object source) {
			return ((View) source).getContext();
		}
	},
	ACTIVITY {
		@Override
		protected View findView(Object source, int id) {
			return ((Activity) source).findViewById(id);
		}

		@Override
		protected Context getContext(Object source) {
			return (Activity) source;
		}
	};

	protected abstract View findView(Object source, int id);

	protected abstract Context getContext(Object source);

	/** The view with the id; a missing view is an error naming the field or method it was for. */
	public View findRequiredView(Object source, int id, String who) {
		View view = findView(source, id);
		if (view != null) {
			return view;
		}
		String name = getResourceEntryName(getContext(source), id);
		throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
				+ " was not found. If this view is optional add '@Nullable' annotation.");
	}

	/** The view as the type of the field it is assigned to (checked where it is assigned). */
	@SuppressWarnings("unchecked")
	public <T> T castView(View view, int id, String who) {
		return (T) view;
	}

	static String getResourceEntryName(Context context, int id) {
		try {
			return context.getResources().getResourceEntryName(id);
		} catch (Resources.NotFoundException e) {
			return String.valueOf(id);
		}
	}
}
