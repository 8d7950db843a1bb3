/*
 * Robolectric tests on DordaLiaActivity. They cover the photo source choice, the camera and
 * gallery intents, resolving a picked image's path, runtime permission requests, and the recycler
 * adapters for plain, swipe and filtered lists. The test object registers itself on the event bus
 * after the activity starts, so it can record an EventCameraPermission in the posted list. Most
 * assertions inspect what Robolectric's shadows captured (started intents, permission requests,
 * dialog items) rather than a real camera, gallery or permission prompt.
 */
package core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import core.manager.EventBusManager;
import core.permission.Permission;
import core.utility.camera.EventCameraPermission;
import core.utility.general.PhotoUtility;

import dordalia.main.DordaLiaActivity;

import example.general.PrintAdapterRecycler;
import example.general.PrintModel;
import example.general.PrintModelList;

import hdh.com.BluetoothGames.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class PhotosPermissionsAndListsTest {

    /**
     * Filled by the bus subscriber below. JUnit builds a fresh instance for each test, so each
     * test starts with an empty list.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void on(EventCameraPermission event) {
        posted.add("camera permission");
    }

    private DordaLiaActivity screen() {
        Screens.bluetoothOn();
        DordaLiaActivity activity = Robolectric.setupActivity(DordaLiaActivity.class);
        // Registered after setup, so events posted while the activity was starting are not
        // recorded.
        EventBusManager.instance().register(this);
        return activity;
    }

    @Test
    public void thePhotoChoiceOpensTheGalleryOrAsksForTheCamera() {
        DordaLiaActivity activity = screen();
        ShadowActivity shadow = shadowOf(activity);

        PhotoUtility.selectPhoto_OrCamera(activity.getResources(), activity, activity);
        ShadowLooper.idleMainLooper();
        // The choice dialog is a support DialogFragment tagged with its title; its AlertDialog is
        // fetched so a row can be clicked.
        AlertDialog choice = (AlertDialog) ((android.support.v4.app.DialogFragment) activity
                .getSupportFragmentManager().findFragmentByTag("Choose a photo")).getDialog();
        // Item 1 is the gallery: it must start an activity for result under request code GALLERY.
        shadowOf(choice).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoUtility.GALLERY, gallery.requestCode);
        Intent picker = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // The dialog is reopened because a tap closes it. Item 0, the camera, starts no activity;
        // it posts EventCameraPermission, which the subscriber records.
        PhotoUtility.selectPhoto_OrCamera(activity.getResources(), activity, activity);
        ShadowLooper.idleMainLooper();
        shadowOf((AlertDialog) ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("Choose a photo")).getDialog()).clickOnItem(0);
        assertEquals(List.of("camera permission"), posted);

        // Called directly, as if after the permission was granted. The output Uri must be a
        // content: Uri under the FileProvider authority, which is the package name plus
        // .fileprovider.
        PhotoUtility.selectCamera(activity, activity);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoUtility.CAMERA, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("hdh.com.BluetoothGames.fileprovider", output.getAuthority());

        Uri picked = Uri.parse("file:///sdcard/DCIM/a.jpg");
        // For a file: Uri the path is the Uri's own path, here /sdcard/DCIM/a.jpg, and the map
        // pairs that path with the Uri.
        Map<String, Uri> result = PhotoUtility.getImagePath_AndUriFrom_SelectPhotoOrCamera(activity,
                new Intent().setData(picked));
        assertEquals(picked, result.get("/sdcard/DCIM/a.jpg"));

        Uri shared = Uri.parse("content://photos.cloud/picked/7");
        // A cursor with no known columns: getColumnIndex returns -1, and the result is then keyed
        // by the Uri's own path, /picked/7. Its close does nothing.
        shadowOf(activity.getContentResolver()).setCursor(shared, new org.robolectric.fakes.BaseCursor() {
            @Override
            public int getColumnIndex(String column) {
                return -1;
            }

            @Override
            public void close() {
            }
        });
        result = PhotoUtility.getImagePath_AndUriFrom_SelectPhotoOrCamera(activity, new Intent().setData(shared));
        assertEquals(shared, result.get("/picked/7"));
    }

    @Test
    public void permissionsAreRequestedAsListedAndRefusalsShown() {
        DordaLiaActivity activity = screen();
        // Permissions are added in this order and must come back in the same order, in one request
        // with code REQUEST_PERMISSIONS.
        activity.listPermission.add(new Permission(Manifest.permission.CAMERA));
        activity.listPermission.add(new Permission(Manifest.permission.READ_EXTERNAL_STORAGE));

        activity.requestPermissionList();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(BaseActivityPermission.REQUEST_PERMISSIONS, request.requestCode);
        assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
                List.of(request.requestedPermissions));
        // Called directly as the refusal handler; it must put the camera refusal text on screen.
        activity.hadNoCameraPermission();
        ShadowLooper.idleMainLooper();
        Screens.layOut(activity.getWindow().getDecorView());
        assertTrue(Screens.findText(activity.getWindow().getDecorView(), "No permission to use the camera") != null);
    }

    @Test
    public void theCardListShowsItsRows() {
        DordaLiaActivity activity = screen();
        PrintModelList printers = new PrintModelList();
        // Only the first printer gets a name and MAC address, so the second row's name view must
        // be GONE.
        PrintModel kitchen = new PrintModel("p1");
        kitchen.name = "Kitchen";
        kitchen.macAddress = "00:11:22:33:44:55";
        printers.insertOrUpdate(kitchen);
        printers.insertOrUpdate(new PrintModel("p2"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new PrintAdapterRecycler(printers, activity.getSupportFragmentManager()));
        // Measuring and laying out the recycler makes it create and bind a child for each of the
        // two rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Kitchen", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("00:11:22:33:44:55", ((TextView) first.findViewById(R.id.macAddress)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.name).getVisibility());

        // A row holder moved from a selected printer to an unselected one leaves the first selected.
        kitchen.select = true;
        PrintAdapterRecycler adapter = (PrintAdapterRecycler) list.getAdapter();
        // A holder is created and bound by hand so that the same holder can be rebound from row 0
        // to row 1.
        BaseViewHolderRecycler holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertTrue(kitchen.select);
    }

    @Test
    public void aSwipeRowOpensToItsHiddenViewAndTellsItsHolder() {
        DordaLiaActivity activity = screen();
        // Built in code. The first child, 100 wide, must become the hidden view on the left drag
        // edge, and the second, 480 wide, is the surface.
        SwipeLayout swipe = new SwipeLayout(activity);
        swipe.setId(R.id.swipe);
        View hidden = new View(activity);
        hidden.setId(R.id.khanh);
        swipe.addView(hidden, 100, 50);
        swipe.addView(new View(activity), 480, 50);
        List<String> events = new ArrayList<>();
        BaseViewHolderRecyclerSwipe<BaseModel> row = new BaseViewHolderRecyclerSwipe<BaseModel>(swipe) {
            @Override
            public void show(BaseModel model) {
            }

            @Override
            protected void handleStartOpen(SwipeLayout layout) {
                events.add("start open");
            }

            @Override
            protected void handleOpen(SwipeLayout layout) {
                events.add("open");
            }
        };
        // An adapter over an empty list, built only to check that getSwipeLayoutResourceId gives
        // R.id.swipe.
        BaseAdapter_RecyclerSwipe<BaseModelList> adapter = new BaseAdapter_RecyclerSwipe<BaseModelList>(new BaseModelList()) {
            @Override
            public BaseViewHolderRecycler onCreateViewHolder(android.view.ViewGroup parent, int type) {
                return row;
            }

            @Override
            public void onBindViewHolder(BaseViewHolderRecycler holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        };
        swipe.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        swipe.layout(0, 0, 480, 50);

        // Opening without animation must fire the holder's start-open and open callbacks, in that
        // order.
        row.getSwipeLayout().open(false);

        assertEquals(R.id.swipe, adapter.getSwipeLayoutResourceId(0));
        assertEquals(SwipeLayout.Status.Open, row.getSwipeLayout().getOpenStatus());
        assertEquals(hidden, row.getSwipeLayout().getDragEdgeMap().get(SwipeLayout.DragEdge.Left));
        assertEquals(List.of("start open", "open"), events);
    }

    @Test
    public void aFilteredListShowsOnlyTheMatchingRows() {
        screen();
        BaseModelList names = new BaseModelList();
        names.insertOrUpdate(new PrintModel("Kitchen"));
        names.insertOrUpdate(new PrintModel("Bar"));
        names.insertOrUpdate(new PrintModel("Kiosk"));
        // The filter keeps models whose id starts with the typed text. The ids here are Kitchen,
        // Bar and Kiosk, so "Ki" keeps two.
        BaseAdapter_RecyclerFilter<BaseModelList> adapter = new BaseAdapter_RecyclerFilter<BaseModelList>(names) {
            @Override
            @SuppressWarnings("unchecked")
            protected BaseFilter getBaseFilter() {
                return new BaseFilter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence start) {
                        BaseModelList matching = new BaseModelList();
                        for (BaseModel model : names.getValueCollection()) {
                            if (model.getId().startsWith(start.toString())) {
                                matching.insertOrUpdate(model);
                            }
                        }
                        FilterResults results = new FilterResults();
                        results.values = matching;
                        return results;
                    }
                };
            }
        };
        assertEquals(3, adapter.getItemCount());

        // Filter.filter works off the main thread and publishes on it, so the test idles the
        // looper and then waits until the count drops to 2.
        adapter.getFilter().filter("Ki");
        ShadowLooper.idleMainLooper();
        testutil.Peer.until(() -> adapter.getItemCount() == 2);

        // Compared as sets, since the test does not fix the order of the filtered rows.
        assertEquals(java.util.Set.of("Kitchen", "Kiosk"),
                java.util.Set.of(adapter.getItem(0).getId(), adapter.getItem(1).getId()));
    }
}
