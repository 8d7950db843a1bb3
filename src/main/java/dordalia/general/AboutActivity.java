/*
 * Shows a toolbar with Up enabled and fills two text views, one with the app name and one with a
 * message formatted from the version name, version code and author fields.
 */
package dordalia.general;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import dordalia.config.hdhData;

import core.base.BaseActivity;

import hdh.com.BluetoothGames.R;
import hdh.com.dordalia.BuildConfig;

/**
 * The app's name, version and author; Up or back closes it.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_activity);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before; swapping the two lines would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.about);

        ((TextView) findViewById(R.id.name)).setText(hdhData.APP_NAME);
        ((TextView) findViewById(R.id.message)).setText(getString(R.string.aboutVersion,
                BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, hdhData.AUTHOR_NAME, hdhData.AUTHOR_EMAIL));
    }
}
