/*
 * Builds an activity around a toolbar, a navigation drawer and a fragment in the left drawer.
 * onCreate inflates the subclass layout, makes the toolbar the action bar, links a drawer toggle
 * to both, and puts slideMenuFragment into the leftDrawer container. onPostCreate then syncs the
 * toggle's icon with the drawer state, which relies on the toggle already built in onCreate.
 */
package core.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.WindowManager;

import hdh.com.BluetoothGames.R;

public abstract class BaseSlideActivity extends BaseActivityPermission {
    protected DrawerLayout drawerLayout = null;
    protected ActionBarDrawerToggle drawerToggle = null;
    protected Toolbar toolbar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*set ui*/
        setContentView(layoutResource());

        /*change translucent*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /*toolbar*/
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        {
            setSupportActionBar(toolbar);
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.drawerOpen, R.string.drawerClose);
        {
            drawerLayout.addDrawerListener(drawerToggle);
        }

        /*slide menu fragment*/
        {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.leftDrawer, slideMenuFragment())
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /*layout*/
    protected abstract int layoutResource();

    /*leftDrawer*/
    protected abstract <T extends BaseFragment> T slideMenuFragment();

    /**
     * The null check lets this be called before onCreate has found the drawer; it closes the
     * drawer on the left edge.
     */
    protected void closeDrawerLayout() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }
}
