package at.cyvovio.lib.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import at.cyvovio.lib.R;

/**
 * Base activity whose layout holds a Toolbar, set as the support action bar, and the ViewGroup
 * R.id.container for the content.
 */
public class LaolaBaseToolbarActivity extends LaolaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_toolbar);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }
}
