/*
 * Parses an inline config that has menu items with a submenu, content pages with a parent page and
 * layouts, parsing infos, a global layout with default and tablet sections, and misc values. It
 * then checks what the query methods return. Tests run at xhdpi, where 1dp is 2 px, so every dp
 * padding reads back doubled.
 */
package at.cyvovio.lib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.cyvovio.AppTestCase;
import at.cyvovio.TestSupport;
import at.cyvovio.lib.config.model.LaolaContentPage;
import at.cyvovio.lib.config.model.LaolaContentPageLayout;
import at.cyvovio.lib.config.provider.LaolaSystemConfigData;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(qualifiers = "xhdpi")
public class LaolaConfigParsingTest extends AppTestCase {

    /**
     * "More" has no contentKey of its own; "liveNews" has no subFragments or layout and names
     * "news" as its parent page. The tablet section sets only paddingTop.
     */
    static final String CONFIG = "{"
            + "\"menuItems\": [{\"contentKey\": \"news\", \"titleKey\": \"News\"},"
            + "  {\"titleKey\": \"More\", \"submenu\": [{\"contentKey\": \"imprint\"}]}],"
            + "\"contentPages\": {"
            + "  \"news\": {\"fragmentClass\": \"a.News\", \"subFragments\": [\"today\"], \"layout\": {\"default\": {\"paddingLeft\": \"4dp\"}}},"
            + "  \"liveNews\": {\"fragmentClass\": \"a.Live\", \"parentPage\": \"news\"},"
            + "  \"imprint\": {\"fragmentClass\": \"a.Imprint\"}},"
            + "\"parsingInfos\": {\"feed\": {\"url\": \"http://backend.example/feed\", \"fileType\": 1, \"method\": \"POST\"}},"
            + "\"globalLayout\": {\"default\": {\"paddingTop\": \"8dp\", \"backgroundResource\": \"dark_grey\"},"
            + "  \"tablet\": {\"paddingTop\": \"24dp\"}},"
            + "\"misc\": {\"serverTimestamp\": \"http://backend.example/clock\"}}";

    @Test
    public void theConfigIsParsedCheckedCachedAndAnswersQueries() throws Exception {
        TestSupport.parseConfig(CONFIG);
        LaolaSystemConfigData data = LaolaSystemConfigData.getInstance();

        assertTrue(LaolaSystemConfigData.isConfigValid());
        // A successful parse also writes the cache at this path, which the splash and config
        // activity tests corrupt to force a cache failure.
        assertTrue(new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "") + "config").isFile());

        LaolaContentPage live = data.getContentPageByContentKey("liveNews");
        assertEquals("a.Live", live.getFragmentClass());
        // liveNews inherits from its parent "news": the sub key "today", and a paddingLeft of 4dp,
        // which is 8 px at xhdpi.
        assertEquals(Arrays.asList("today"), live.getSubContentKeys());
        assertEquals(8, live.getPageLayout().getPaddingLeft());

        // A key found only in a submenu resolves to the enclosing item, so "imprint" answers with
        // "More".
        assertEquals("More", data.getMenuItemByContentKey("imprint").getTitleKey());
        assertEquals("News", data.getMenuItemByContentKey("news").getTitleKey());
        assertEquals("http://backend.example/feed", data.getParsingInfosForItemKey("feed").getBaseUrl());
        // The method "POST" reads back as 1.
        assertEquals(1, data.getParsingInfosForItemKey("feed").getMethod());
        assertEquals("http://backend.example/clock", data.getMiscValueByKey("serverTimestamp"));

        LaolaContentPageLayout global = data.getGlobalLayout();
        // 8dp gives 16 px, and landscape padding stays 0 because the default section sets none.
        assertEquals(16, global.getPaddingTop());
        assertEquals(0, global.getLandscapePaddingTop());
        assertEquals("dark_grey", global.getBackgroundResource());
    }

    @Test
    @Config(qualifiers = "large-xhdpi")
    public void onATabletTheTabletLayoutBuildsOnTheDefaultOne() throws Exception {
        TestSupport.parseConfig(CONFIG);
        LaolaContentPageLayout global = LaolaSystemConfigData.getInstance().getGlobalLayout();

        // On a large screen, the tablet's 24dp (48 px) replaces the default top padding and also
        // fills the landscape top padding. The background is still inherited from the default
        // section.
        assertEquals(48, global.getPaddingTop());
        assertEquals(48, global.getLandscapePaddingTop());
        assertEquals("dark_grey", global.getBackgroundResource());
    }
}
