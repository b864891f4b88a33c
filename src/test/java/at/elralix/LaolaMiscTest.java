/*
 * Groups small checks of the misc helpers: dimension strings to pixels, database cleanup, device
 * checks, safe number conversions, game status ordering and the cached typeface span. Each test
 * calls static helpers with the Robolectric application and asserts on return values or on files
 * in its database folder.
 */
package at.elralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import at.cyvovio.AppTestCase;
import at.elralix.misc.LaolaAppCleaner;
import at.elralix.misc.LaolaCachedTypefaceSpan;
import at.elralix.misc.LaolaCheckDeviceUtils;
import at.elralix.misc.LaolaConversion;
import at.elralix.misc.LaolaDimensionConverter;
import at.elralix.misc.constants.LaolaUtilConstants.GAME_STATUS;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

public class LaolaMiscTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "xhdpi")
    public void configDimensionsBecomeWholePixels() {
        // At xhdpi the density is 2 and 320 pixels make an inch. So 8dp is 16, 2pt is 2*320/72 =
        // 8.9 rounded to 9, 3mm is 37.8 rounded to 38, and 0.1dp gives 1 rather than 0, while 0dp
        // stays 0. Spaces around 1.5dp are ignored.
        String[] dimensions = {"8dp", "4dip", "12sp", "10px", "2pt", "1in", "3mm", " 1.5dp ", "0.1dp", "0dp"};
        int[] pixels = {16, 8, 24, 10, 9, 320, 38, 3, 1, 0};
        for (int i = 0; i < dimensions.length; i++) {
            assertEquals(dimensions[i], pixels[i], LaolaDimensionConverter.stringToDimensionPixelSize(dimensions[i], app.getResources().getDisplayMetrics()));
        }
        try {
            // An unknown unit throws IllegalArgumentException rather than returning a default.
            LaolaDimensionConverter.stringToDimensionPixelSize("8 parsecs", app.getResources().getDisplayMetrics());
            fail("an unknown unit is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void theCleanerDeletesEveryDatabaseButTheListedOnes() throws Exception {
        File databases = app.getDatabasePath("LaolaConfig.db").getParentFile();
        // The folder may not exist yet in a fresh test app.
        databases.mkdirs();
        assertTrue(new File(databases, "cache.db").createNewFile());
        assertTrue(new File(databases, "user.db").createNewFile());

        // Only names in the array survive.
        LaolaAppCleaner.deleteAllDatabases(app, new String[] {"user.db"});

        assertFalse(new File(databases, "cache.db").exists());
        assertTrue(new File(databases, "user.db").exists());
    }

    @Test
    public void deviceChecksFindInstalledPackagesAndAmazonDevices() {
        assertTrue(LaolaCheckDeviceUtils.checkIfPackageExists(app, app.getPackageName()));
        assertFalse(LaolaCheckDeviceUtils.checkIfPackageExists(app, "at.example.absent"));
        assertFalse(LaolaCheckDeviceUtils.usesAmazonDevice());
        ShadowBuild.setManufacturer("amazon");
        assertTrue(LaolaCheckDeviceUtils.usesAmazonDevice());
    }

    @Test
    public void safeConversionsFallBackInsteadOfThrowing() {
        assertEquals(42, LaolaConversion.makeSafeIntegerConversion("42"));
        // An unparsable or null string gives -1 for int and long but 0 for float.
        assertEquals(-1, LaolaConversion.makeSafeIntegerConversion("forty-two"));
        assertEquals(-1, LaolaConversion.makeSafeLongConversion(null));
        assertEquals(0f, LaolaConversion.makeSafeFloatConversion("x"), 0f);
        assertEquals(0.5, LaolaConversion.makeSafeDoubleConversion("0.5"), 0);
    }

    @Test
    public void aPostponedMatchOfEitherFeedSortsWithTheOtherCalledOffMatches() {
        // Compares only the sort factors, not the constants themselves.
        assertEquals(GAME_STATUS.POSTPONED.getSortFactor(), GAME_STATUS.OPTA_POSTPONED.getSortFactor());
    }

    @Test
    public void aCachedTypefaceIsKeptUnderItsFirstNameAndAppliedToText() {
        LaolaCachedTypefaceSpan.saveTypeface(Typeface.SERIF, "headline");
        // A second save under an existing name is ignored, so the first typeface stays.
        LaolaCachedTypefaceSpan.saveTypeface(Typeface.MONOSPACE, "headline");
        assertSame(Typeface.SERIF, LaolaCachedTypefaceSpan.findTypeface("headline"));

        TextPaint paint = new TextPaint();
        new LaolaCachedTypefaceSpan(LaolaCachedTypefaceSpan.findTypeface("headline")).updateDrawState(paint);
        assertSame(Typeface.SERIF, paint.getTypeface());
        // Besides the typeface, the span sets the subpixel text flag on the paint.
        assertTrue((paint.getFlags() & Paint.SUBPIXEL_TEXT_FLAG) != 0);
    }
}
