package at.cyvovio.lib.example;

import at.cyvovio.lib.config.activities.LaolaBaseConfigActivity;
import at.cyvovio.lib.config.model.LaolaMenuItem;
import at.cyvovio.lib.config.provider.LaolaSystemConfigData;
import at.cyvovio.lib.config.utils.LaolaConfigParsingHelper;
import at.cyvovio.lib.config.utils.LaolaServerTimestampTask;

/**
 * The example app's main screen: once its config is checked it syncs the server clock and shows
 * the config's first menu item.
 */
public class ExampleConfigActivity extends LaolaBaseConfigActivity {

    private LaolaConfigParsingHelper parsingHelper;

    @Override
    protected LaolaConfigParsingHelper getParsingHelper() {
        if (parsingHelper == null) {
            parsingHelper = new LaolaConfigParsingHelper(ExampleSplashActivity.configUrl);
        }
        return parsingHelper;
    }

    @Override
    public void configChecked() {
        LaolaServerTimestampTask.sync(this);
        LaolaMenuItem first = LaolaSystemConfigData.getInstance().getMenuItemsForDrawer().get(0);
        loadContentFragmentWithKeys(first.getContentKey(), first.getTitleKey());
    }
}
