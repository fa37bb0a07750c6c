// Stand-in for butterknife's Unbinder (runtime not served in a form that binds both generated styles).
package butterknife;

/** Undoes a binding made by {@link ButterKnife#bind}. */
public interface Unbinder {

	void unbind();

	/** What bind hands back when the class has no bindings. */
	Unbinder EMPTY = new Unbinder() {
		@Override
		public void unbind() {
		}
	};
}
