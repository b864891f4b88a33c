package at.elralix.misc.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app comes to the foreground (its first activity starts) and when it
 * goes to the background (its last started activity stops).
 */
public class LaolaForeground implements Application.ActivityLifecycleCallbacks {

	private static LaolaForeground instance;

	private final List<LaolaAppVisibilityListener> listeners = new CopyOnWriteArrayList<LaolaAppVisibilityListener>();

	private int startedActivities = 0;

	/**
	 * Only the first call creates and registers the instance; later calls do nothing.
	 */
	public static void init(Application app) {
		if (instance == null) {
			instance = new LaolaForeground();
			app.registerActivityLifecycleCallbacks(instance);
		}
	}

	/**
	 * Null until init has been called.
	 */
	public static LaolaForeground get() {
		return instance;
	}

	public void addListener(LaolaAppVisibilityListener listener) {
		listeners.add(listener);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (startedActivities++ == 0) {
			for (LaolaAppVisibilityListener listener : listeners) {
				listener.onBecameForeground();
			}
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (--startedActivities == 0) {
			for (LaolaAppVisibilityListener listener : listeners) {
				listener.onBecameBackground();
			}
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	public interface LaolaAppVisibilityListener {

		public void onBecameForeground();

		public void onBecameBackground();
	}
}
