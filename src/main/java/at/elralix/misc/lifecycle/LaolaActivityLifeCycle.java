/*
 * A single process-wide instance registers once with the Application for activity lifecycle
 * callbacks and forwards each callback to every registered listener, without passing on the
 * Activity or Bundle. Listeners are added and removed through the instance from get(), so init
 * must run first or get() returns null. The list is copy-on-write, so a listener may add or remove
 * listeners during a dispatch; the change takes effect from the next callback.
 */
package at.elralix.misc.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LaolaActivityLifeCycle implements Application.ActivityLifecycleCallbacks {

	/**
	 * Set only by init and null until then.
	 */
	private static LaolaActivityLifeCycle instance;

	private List<LaolaActivityStateListener> listeners;

	private LaolaActivityLifeCycle() {
		listeners = new CopyOnWriteArrayList<LaolaActivityStateListener>();
	}

	/**
	 * Later calls are ignored, even with another Application, so callbacks are registered at most
	 * once.
	 */
	public static void init(Application app) {
		if (instance == null) {
			instance = new LaolaActivityLifeCycle();
			app.registerActivityLifecycleCallbacks(instance);
		}
	}

	public static LaolaActivityLifeCycle get() {
		return instance;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Every activity in the app triggers these calls, and listeners cannot tell which activity
		// it was.
		for (LaolaActivityStateListener listener : listeners) {
			listener.onActivityCreated();
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		for (LaolaActivityStateListener listener : listeners) {
			listener.onActivityStarted();
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		for (LaolaActivityStateListener listener : listeners) {
			listener.onActivityResumed();
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		for (LaolaActivityStateListener listener : listeners) {
			listener.onActivityPaused();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		for (LaolaActivityStateListener listener : listeners) {
			listener.onActivityStopped();
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		for (LaolaActivityStateListener listener : listeners) {
			listener.onActivitySaveInstanceState();
		}

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		for (LaolaActivityStateListener listener : listeners) {
			listener.onActivityDestroyed();
		}

	}

	/**
	 * Duplicates are not rejected: a listener added twice gets each event twice, and one remove
	 * drops only one copy.
	 */
	public void addActivityStateListener(LaolaActivityStateListener listener) {
		this.listeners.add(listener);
	}

	public void removeActivityStateListener(LaolaActivityStateListener listener) {
		this.listeners.remove(listener);
	}

	public interface LaolaActivityStateListener {

		public void onActivityCreated();

		public void onActivityStarted();

		public void onActivityResumed();

		public void onActivityPaused();

		public void onActivityStopped();

		public void onActivitySaveInstanceState();

		public void onActivityDestroyed();

	}
}
