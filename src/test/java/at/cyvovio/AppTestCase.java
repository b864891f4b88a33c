package at.cyvovio;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the Robolectric tests: the application is the manifest's Laola1tvApp, and each test
 * leaves no singleton or proxy setting behind.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @After
    public void leaveNothingBehind() {
        TestSupport.clearSingletons();
        TestSupport.clearProxy();
    }
}
