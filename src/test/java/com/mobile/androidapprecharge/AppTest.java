package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Starts the stub server for a test class and points the app at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    /**
     * The server class sits in the unnamed package, which named packages cannot import, so it is
     * reached by reflection.
     */
    static Object server;
    static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        Class<?> type = Class.forName("RechargeServer");
        // Port 0 lets the system choose a free port, which is then read back.
        server = type.getMethod("start", int.class).invoke(null, 0);
        port = (int) type.getMethod("port").invoke(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.getClass().getMethod("stop").invoke(server);
    }

    @Before
    public void pointAppAtServer() {
        // Picasso.get() takes its context from this provider, which Robolectric does not start by
        // itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Url points clsVariables.DomailUrl at the stub server. Storing "Agree" keeps Login from
        // opening the consent screen; ConsentTest removes it to test that screen.
        urlPrefs().edit().putString("Url", "http://127.0.0.1:" + port + "/").putString("Agree", "Agree").commit();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    static SharedPreferences urlPrefs() {
        return context().getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds, while server answers arrive on other threads. */
    static void waitFor(BooleanSupplier condition) {
        // Fails after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper delivers posted work such as onPostExecute.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep gives the pool threads time to finish their requests.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Logs in through the Login screen and opens the home screen it starts. */
    static MainActivity signIn(String username, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        click(login.findViewById(R.id.bttnLogin));
        Intent[] home = new Intent[1];
        // A one-slot array, since the lambda may only capture effectively final locals. It retries
        // until Login has started the home screen.
        waitFor(() -> (home[0] = nextStarted(login)) != null);
        return Robolectric.buildActivity(MainActivity.class, home[0]).setup().get();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until no server request is in flight and its answer has been handled. */
    static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The pool must have nothing running and nothing queued. The final idle delivers the last
        // onPostExecute.
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's list grid, once the server's answer has filled it with this many rows. */
    static GridView loadedGrid(Activity activity, int count) {
        GridView grid = activity.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    /** The labels of the screen's icon grid, in order. */
    static List<String> tiles(Activity activity) {
        GridView grid = activity.findViewById(R.id.grid_view_image_text);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            labels.add(((TextView) row.findViewById(R.id.gridview_text)).getText().toString());
        }
        return labels;
    }

    static void tapTile(Activity activity, String label) {
        GridView grid = activity.findViewById(R.id.grid_view_image_text);
        // The label must be present; indexOf gives -1 otherwise and getView fails.
        int i = tiles(activity).indexOf(label);
        // Position and id are both the index.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the grid tile with this label and returns the screen it opened. */
    static Intent tap(Activity activity, String label) {
        tapTile(activity, label);
        return nextStarted(activity);
    }

    /** Taps the grid tile with this label and starts the screen it opens. */
    static <T extends Activity> T tapOpen(Activity activity, String label, Class<T> screen) {
        Intent next = tap(activity, label);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Opens ActivityMore through the home screen's shortcut. */
    static ActivityMore more(MainActivity main) {
        // Letting home-screen requests finish first keeps their answers from landing after More
        // has opened.
        settle();
        click(main.findViewById(R.id.teb));
        return Robolectric.buildActivity(ActivityMore.class, nextStarted(main)).setup().get();
    }

    /** The shown dialog that holds this view, or null. */
    static Dialog dialogWith(int viewId) {
        // Returns the first showing dialog that has this view, so the view id must belong to a
        // single dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    /** Picks an entry of the home screen's drawer. */
    static void nav(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
