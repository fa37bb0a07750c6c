// Stand-in for butterknife's ButterKnife runtime: binds both generated styles found in the sources,
// the newer X_ViewBinding (8.3 and later) and the older X$$ViewBinder (8.0/8.1).
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ButterKnife {

	private ButterKnife() {
	}

	/** Binds the activity's annotated fields and methods against its window's views. */
	public static Unbinder bind(Activity target) {
		return bind(target, target.getWindow().getDecorView(), target, Finder.ACTIVITY);
	}

	/** Binds the target's annotated fields and methods against the views under source. */
	public static Unbinder bind(Object target, View source) {
		return bind(target, source, source, Finder.VIEW);
	}

	/**
	 * Walks from the target's class up its superclasses and uses the first generated binding
	 * found: X_ViewBinding(target, View) first, then X$$ViewBinder. Framework classes end the
	 * walk with no binding.
	 */
	@SuppressWarnings("unchecked")
	private static Unbinder bind(Object target, View view, Object source, Finder finder) {
		// ButterKnife 8.x caches the binding constructor it finds for each class; this stub has no
		// cache, so every bind walks the class chain and loads the classes again.
		for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
			String name = cls.getName();
			if (name.startsWith("android.") || name.startsWith("java.")) {
				break;
			}
			ClassLoader loader = cls.getClassLoader();
			Class<?> binding = load(loader, name + "_ViewBinding");
			if (binding != null) {
				try {
					Constructor<?> ctor = binding.getConstructor(cls, View.class);
					return (Unbinder) ctor.newInstance(target, view);
				} catch (NoSuchMethodException e) {
					throw new RuntimeException("Unable to find binding constructor for " + binding.getName(), e);
				} catch (InstantiationException e) {
					throw new RuntimeException("Unable to invoke " + binding.getName(), e);
				} catch (IllegalAccessException e) {
					throw new RuntimeException("Unable to invoke " + binding.getName(), e);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					if (cause instanceof Error) {
						throw (Error) cause;
					}
					throw new RuntimeException("Unable to create binding instance.", cause);
				}
			}
			Class<?> binder = load(loader, name + "$$ViewBinder");
			if (binder != null) {
				try {
					ViewBinder<Object> viewBinder = (ViewBinder<Object>) binder.newInstance();
					Unbinder unbinder = viewBinder.bind(finder, target, source);
					return unbinder == null ? Unbinder.EMPTY : unbinder;
				} catch (InstantiationException e) {
					throw new RuntimeException("Unable to create view binder for " + name, e);
				} catch (IllegalAccessException e) {
					throw new RuntimeException("Unable to create view binder for " + name, e);
				}
			}
		}
		return Unbinder.EMPTY;
	}

	private static Class<?> load(ClassLoader loader, String name) {
		try {
			return loader == null ? Class.forName(name) : loader.loadClass(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
