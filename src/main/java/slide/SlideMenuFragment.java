/*
 * Shows the app's slide menu, a header view followed by six entries, and opens the matching screen
 * when an entry is tapped. onCreateView builds the ListView, the header and the adapter.
 * onActivityCreated runs after it and relies on those views existing: it fills the shared
 * modelList, sorts it by position and refreshes the adapter, then wires the click handler. The
 * position constants serve both as each entry's sort key and as the list position passed to the
 * click handler.
 */
package slide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import dordalia.create.CreateActivity;
import dordalia.general.AboutActivity;
import dordalia.general.HelpActivity;

import core.base.BaseFragment;
import core.manager.ActivityViewManager;
import core.manager.LogManager;

import hdh.com.BluetoothGames.R;

public class SlideMenuFragment extends BaseFragment {
    // define position
    private final int HEADER = 0;
    /**
     * The header occupies list position 0 and the entries are sorted by these values starting at
     * 1, so each constant equals the clicked row's list position.
     */
    private final int NAVIGATION = 1;
    private final int CREATE = 2;
    private final int HELP = 3;
    private final int ABOUT = 4;
    private final int OTHER = 5;
    private final int EXIT = 6;
    private SlideMenu_ModelList modelList = new SlideMenu_ModelList();
    private ListView listView = null;
    private SlideMenuAdapter adapter = null;
    private View headerView = null;

    /**
     * Returns a new fragment on each call; there is no shared instance.
     */
    public static SlideMenuFragment instance() {
        return new SlideMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.slide_menu_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.slideMenuListView);
        // adapter
        adapter = new SlideMenuAdapter(modelList);
        headerView = inflater.inflate(R.layout.slide_menu_header, null);
        // The header is added before setAdapter, which older Android versions require; ListView
        // then offsets adapter rows by one.
        listView.addHeaderView(headerView);
        // add adapter
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // insert data for adapter
        // position--resource name--resource image id--has divider
        modelList.insertOrUpdate(new SlideMenuModel(NAVIGATION, R.string.navigation, R.drawable.slide_logout_icon, true));
        modelList.insertOrUpdate(new SlideMenuModel(CREATE, R.string.create, R.drawable.slide_logout_icon, false));
        modelList.insertOrUpdate(new SlideMenuModel(HELP, R.string.help, R.drawable.slide_logout_icon, false));
        modelList.insertOrUpdate(new SlideMenuModel(ABOUT, R.string.about, R.drawable.slide_logout_icon, false));
        modelList.insertOrUpdate(new SlideMenuModel(OTHER, R.string.otherSlideMenu, R.drawable.slide_logout_icon, true));
        modelList.insertOrUpdate(new SlideMenuModel(EXIT, R.string.exit, R.drawable.slide_logout_icon, false));
        // Sorting by position fixes the display order whatever the insertion order, keeping rows
        // aligned with the click constants.
        modelList.sortByType(new SlideMenuSort());
        adapter.refresh();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping Create, the second entry, gives position 2 because the header
                // is position 0 and Navigation is 1, which matches CREATE.
                switch (position) {
                    case HEADER: {
                        LogManager.tagDefault().error();
                    }
                    break;
                    case NAVIGATION: {
                        LogManager.tagDefault().error();
                    }
                    break;
                    case CREATE: {
                        ActivityViewManager.instance(getActivity()).showActivity(CreateActivity.class);
                    }
                    break;
                    case HELP: {
                        LogManager.tagDefault().error();
                        // show help activity
                        ActivityViewManager.instance(getActivity()).showActivity(HelpActivity.class);
                    }
                    break;
                    case ABOUT: {
                        LogManager.tagDefault().error();
                        // show about activity
                        ActivityViewManager.instance(getActivity()).showActivity(AboutActivity.class);
                    }
                    break;
                    case OTHER: {
                        LogManager.tagDefault().error();
                    }
                    break;
                    case EXIT: {
                        LogManager.tagDefault().error();
                        // finish activity
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                    break;
                    default: {
                        // Any other position, which none of the seven rows produce, is logged.
                        LogManager.tagDefault().error("position " + position);
                    }
                }
            }
        });
    }
}
