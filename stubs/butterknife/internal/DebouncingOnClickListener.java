// Stand-in for butterknife's internal DebouncingOnClickListener: one click is handled, further
// clicks are dropped until the main thread has moved on (a double tap fires once).
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {

	private static final int ENABLE_AGAIN = 1;

	private static boolean enabled = true;

	private static Handler main;

	@Override
	public final void onClick(View v) {
		if (main == null) {
			main = new Handler(Looper.getMainLooper(), new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					enabled = true;
					return true;
				}
			});
		}
		// A re-enable dropped with its message queue must not block clicks for good.
		if (!enabled && !main.hasMessages(ENABLE_AGAIN)) {
			enabled = true;
		}
		if (enabled) {
			enabled = false;
			// ButterKnife posts the re-enable through the clicked view; this stub posts it to the
			// main looper's handler instead.
			main.sendEmptyMessage(ENABLE_AGAIN);
			doClick(v);
		}
	}

	public abstract void doClick(View v);
}
