/*
 * Launches ADActivity through its full lifecycle and checks that its layout root, the first child
 * of the content frame, holds an ADvantage view as its first child. The casts fail if either level
 * is not a ViewGroup.
 */
package at.cyvovio.lib.ad;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import at.cyvovio.AppTestCase;
import at.cyvovio.lib.ad.advantage.ADActivity;
import at.cyvovio.lib.ad.advantage.ADvantage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ADActivityTest extends AppTestCase {

    @Test
    public void theAdScreenShowsTheAdView() {
        ADActivity activity = Robolectric.buildActivity(ADActivity.class).setup().get();
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        assertTrue(container.getChildAt(0) instanceof ADvantage);
    }
}
