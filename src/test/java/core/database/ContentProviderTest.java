/*
 * Robolectric tests of the app's content providers through the ContentResolver. Print rows
 * round-trip every field through insert-or-update, get, getAll and delete. The Firebase and group
 * tables store rows, and Database.clear empties all three tables and the stored preference. A Uri
 * that no provider knows is refused on query, delete and insert.
 */
package core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.net.Uri;

import core.manager.PreferenceManagerKhanh;

import database.Database;

import example.database.FirebaseModel;
import example.database.FirebaseProvider;
import example.database.GroupModel;
import example.database.GroupProvider;
import example.general.PrintModel;
import example.general.PrintProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderTest {

    private static Context context() {
        Screens.start();
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void printRowsAreInsertedUpdatedReadAndDeletedThroughTheResolver() {
        Context context = context();
        PrintModel printer = new PrintModel("p1");
        printer.name = "Kitchen";
        printer.macAddress = "00:11:22:33:44:55";
        printer.select = true;
        // A value above the int range checks that selectTime is stored and read back as a long.
        printer.selectTime = 1700000000123L;
        PrintProvider.insertOrUpdate(context, printer);
        printer.name = "Bar";
        // A second insertOrUpdate with the same id p1 must update the row rather than add one, so
        // p1 and p2 later count as 2.
        PrintProvider.insertOrUpdate(context, printer);
        PrintProvider.insertOrUpdate(context, new PrintModel("p2"));

        PrintModel stored = PrintProvider.get(context, "p1");
        assertEquals("Bar", stored.name);
        assertEquals("00:11:22:33:44:55", stored.macAddress);
        assertTrue(stored.select);
        assertEquals(1700000000123L, stored.selectTime);
        assertEquals(2, PrintProvider.getAll(context).size());

        // delete returns the number of rows removed, 1 for the existing id.
        assertEquals(1, PrintProvider.delete(context, "p1"));
        assertNull(PrintProvider.get(context, "p1"));
        assertEquals(1, PrintProvider.getAll(context).size());
    }

    @Test
    public void firebaseAndGroupTablesAndDatabaseClear() {
        Context context = context();
        FirebaseModel order = new FirebaseModel("f1");
        order.name = "Order 7";
        FirebaseProvider.insertOrUpdate(context, order);
        GroupModel group = new GroupModel("g1");
        group.name = "Drinks";
        GroupProvider.insertOrUpdate(context, group);
        PrintProvider.insertOrUpdate(context, new PrintModel("p1"));
        // A preference is set as well, so the check after clear covers stored settings as well as
        // tables.
        PreferenceManagerKhanh.instance(context).setString("token", "abc");

        assertEquals("Order 7", FirebaseProvider.get(context, "f1").name);
        assertEquals("Drinks", GroupProvider.get(context, "g1").name);

        Database.clear(context);

        assertEquals(0, FirebaseProvider.getAll(context).size());
        assertEquals(0, GroupProvider.getAll(context).size());
        assertEquals(0, PrintProvider.getAll(context).size());
        assertNull(PreferenceManagerKhanh.instance(context).getString("token"));
    }

    @Test
    public void anUnknownUriIsRefused() {
        Context context = context();
        // A path under the app's authority that matches no provider table.
        Uri unknown = Uri.parse("content://" + Database.AUTHORITY + "/unknown");

        // The unknown Uri gets null from query and 0 from delete, while insert throws an
        // SQLException whose message names it.
        assertNull(context.getContentResolver().query(unknown, null, null, null, null));
        assertEquals(0, context.getContentResolver().delete(unknown, null, null));
        try {
            context.getContentResolver().insert(unknown, new ContentValues());
            // Reached only if insert did not throw, which fails the test.
            throw new AssertionError("inserted");
        } catch (SQLException refused) {
            assertTrue(refused.getMessage().contains("unknown"));
        }
    }
}
