package at.cyvovio.lib.activities;

import android.os.Bundle;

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
        setSupportActionBar(findViewById(R.id.toolbar));
    }
}
