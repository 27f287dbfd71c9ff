/*
 * Robolectric tests that drive MainActivity's habit list against a local HabitServer on port 8089.
 * They check list rows, widget text, signing and cancelling, dialogs, token expiry, update offers
 * and the agreement prompt. Each test seeds two habits, the token t1 and an accepted agreement,
 * then either runs the splash flow through start() or builds MainActivity directly. Because
 * HttpRestClient has a single thread, settle() can wait for queued requests by submitting an empty
 * task, then idle the main looper so that posted callbacks run.
 */
package com.meltavex.signtime.acty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltavex.signtime.*;
import com.meltavex.signtime.api.HttpRestClient;
import com.meltavex.signtime.server.HabitServer;
import com.meltavex.signtime.tableWidget.WidgetHabitUtil;
import com.meltavex.signtime.widget.*;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class HabitListFragmentTest {

    private final HabitSharedPre pre = HabitSharedPre.instance();
    private HabitServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View widget;

    @Before
    public void setUp() throws Exception {
        // Static fields live on between tests in one process, so the flag is reset to its declared
        // starting value.
        Application.tempNeedRefreshUser = true;
        server = new HabitServer(8089);
        habit(1, "读书", 3);
        habit(2, "跑步", 7);
        // versionCode 2 is the baseline; the update test expects no dialog at this value and a
        // dialog at 3.
        server.update.put("versionCode", 2);
        pre.setString("token", "t1");
        // Agreement is marked accepted so its dialog stays out of the way; the agreement test sets
        // it back to false.
        pre.setBoolean("show_agreement", true);
        // Places one widget of this provider and keeps its view, so text written by
        // WidgetHabitUtil can be read back.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        widget = widgets.getViewFor(widgets.createWidget(WidgetHabitUtil.class, R.layout.widget_habit));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject habit(int id, String name, int totalDay) throws JSONException {
        // Every seeded habit gets targetDay 8. The returned object stays in server.habits, so
        // tests can edit it later, as they do with state and totalDay.
        JSONObject habit = new JSONObject().put("id", id).put("name", name).put("totalDay", totalDay).put("targetDay", 8);
        server.habits.add(habit);
        return habit;
    }

    private void start() throws Exception {
        // Runs SplashActivity and takes the intent it started, so MainActivity is built exactly as
        // the splash launches it.
        Intent main = shadowOf(Robolectric.setupActivity(SplashActivity.class)).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        activity = controller.get();
        settle();
    }

    private void settle() throws Exception {
        // Four rounds let chains of request, callback and follow-up request finish. Each round
        // drains the executor by waiting on an empty task, then runs main-looper work due within
        // two seconds.
        for (int i = 0; i < 4; i++) {
            HttpRestClient.EXECUTOR.submit(() -> { }).get();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private String text(int id) {
        return text(activity.findViewById(id));
    }

    private String rows() {
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Only rows currently laid out are children, which covers the few habits these tests seed.
        String rows = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += text(list.getChildAt(i).findViewById(R.id.habit_name)) + "\n";
        }
        return rows;
    }

    private Intent click(View view) throws Exception {
        view.performClick();
        settle();
        // Null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void click(int row, int button) throws Exception {
        click(((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(row).findViewById(button));
    }

    private AlertDialog dialog() {
        // Null before any dialog has been shown, which the update test relies on.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void launchListsTheHabitsWithBannerExperienceAndWidget() throws Exception {
        pre.setInt("exp", 42);
        start();
        // Rows follow Habit.toString: the name, two spaces, the total days and 天.
        assertEquals("读书  3天\n跑步  7天\n", rows());
        // The widget shows the same lines as the list, each ending in a newline.
        assertEquals(rows(), text(widget));
        assertEquals("10", text(R.id.sync_log_text));
        assertEquals("42", text(R.id.board_today_add));
        assertEquals(6, click(activity.findViewById(R.id.sync_log)).getIntExtra("rechargeFrom", 0));
    }

    @Test
    public void cachedListShowsBeforeAFailingServerAnswers() throws Exception {
        // Blocks the single network thread until network completes, so no request can answer while
        // the cached list is checked.
        var network = new CompletableFuture<Void>();
        HttpRestClient.EXECUTOR.execute(network::join);
        pre.setString("last_habit_list_cache", "[bad");
        // With an unparsable cache, this activity is expected to keep showing its loading view.
        View badCacheLoading = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.loading);
        // A valid cache built from the server's own habits must fill the list before any request
        // answers.
        pre.setString("last_habit_list_cache", new JSONArray(server.habits).toString());
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("读书  3天\n跑步  7天\n", rows());
        assertTrue(badCacheLoading.isShown());
        // Stopping the server before releasing the thread makes the queued request fail with a
        // refused connection, and the toast must contain that error text.
        server.stop();
        network.complete(null);
        settle();
        assertFalse(badCacheLoading.isShown());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }

    @Test
    public void signThenCancelToday() throws Exception {
        start();
        click(0, R.id.sign);
        assertEquals("读书  4天\n跑步  7天\n", rows());
        // After the first sign the row has todaySign set, so the same button now cancels and the
        // count drops back from 4 to 3.
        click(0, R.id.sign);
        assertEquals("已取消今日的打卡", ShadowToast.getTextOfLatestToast());
        assertEquals("读书  3天\n跑步  7天\n", rows());
    }

    @Test
    public void signShowsDialogsAndTheUserIsStoredAndFetchedAgainOnTheResumeAfter() throws Exception {
        habit(3, "早起", 4);
        // The fourth habit is put in the failed state, so signing it is expected to show
        // HabitFailedDialog.
        habit(4, "背单词", 1).put("state", HabitServer.STATE_FAILED);
        server.user.put("isVip", true).put("userName", "小明");
        // With VIP stored locally, the sync_log banner is expected to be hidden.
        pre.setBoolean("isVip", true);
        start();
        assertEquals("小明", pre.getString("userName"));
        // Row 1 is 跑步 at 7 of its 8 target days; signing yesterday is expected to bring up the
        // success dialog.
        click(1, R.id.sign_yesterday);
        assertTrue(dialog() instanceof HabitSuccessDialog);
        assertFalse(activity.findViewById(R.id.sync_log).isShown());
        click(2, R.id.sign);
        AlertDialog guide = dialog();
        assertTrue(guide instanceof CommentGuideDialog);
        // After the comment guide has shown once, further signs on the same row must not replace
        // it with a new dialog.
        click(2, R.id.sign);
        click(2, R.id.sign);
        assertSame(guide, dialog());
        click(3, R.id.sign);
        assertTrue(dialog() instanceof HabitFailedDialog);
        server.user.put("userName", "小红");
        // Pausing and resuming is expected to fetch the user again, picking up the new name.
        controller.pause().resume();
        settle();
        assertEquals("小红", pre.getString("userName"));
    }

    @Test
    public void expiredTokenLogsOut() throws Exception {
        // Marks t1 as expired on the server, so the first request is rejected.
        server.expiredTokens.add("t1");
        start();
        // The token and the cache must both be cleared; joining them checks both for emptiness at
        // once.
        assertEquals("", pre.getString("token") + pre.getString("last_habit_list_cache"));
        // The agreement flag survives logout, because HabitSharedPre.logout keeps it.
        assertTrue(pre.getBoolean("show_agreement"));
        assertEquals("请登录后查看目标", text(widget));
        Intent splash = shadowOf(activity).getNextStartedActivity();
        // Logout is expected to restart the splash in a new task with everything above it cleared,
        // and to finish MainActivity.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, splash.getFlags());
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateIsOfferedOnlyForAGreaterVersionCode() throws Exception {
        start();
        assertNull(dialog());
        // Raising versionCode to 3 must produce a dialog titled with the version name.
        server.update.put("versionCode", 3).put("versionName", "1.2").put("downloadUrl", "http://localhost/a.apk");
        start();
        assertEquals("发现新版本 v1.2", shadowOf(dialog()).getTitle().toString());
        // The positive button is expected to open the download URL.
        assertEquals("http://localhost/a.apk", click(dialog().getButton(AlertDialog.BUTTON_POSITIVE)).getDataString());
    }

    @Test
    public void agreementOnceButtonsDateAndEncouragement() throws Exception {
        // false makes the agreement dialog appear on start.
        pre.setBoolean("show_agreement", false);
        start();
        AlertDialog agreement = dialog();
        click(agreement.getButton(AlertDialog.BUTTON_POSITIVE));
        Calendar today = Calendar.getInstance();
        // Compared with Calendar's long English month name, which matches Util.getEngMon for the
        // current month.
        assertEquals(today.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH), text(R.id.today_month));
        assertEquals("" + today.get(Calendar.DAY_OF_MONTH), text(R.id.today_day));
        assertEquals(AddHabitActivity.class.getName(), click(activity.findViewById(R.id.btn_add)).getComponent().getClassName());
        assertEquals(ChartActivity.class.getName(), click(activity.findViewById(R.id.chart_layout)).getComponent().getClassName());
        assertTrue(activity.findViewById(R.id.today_guide_layout).isShown());
        server.habits.get(0).put("totalDay", 5);
        // Through reflection, moves the fragment's remembered last open day back to January 2000.
        // Resume then sees a new day and reloads the list, which picks up the edited totalDay of
        // 5.
        Calendar lastOpen = getField(getField(activity.getSupportFragmentManager().getFragments().get(0), "lastOpenDay"), "calendar");
        lastOpen.set(2000, 0, today.get(Calendar.DAY_OF_MONTH));
        controller.pause().resume();
        settle();
        assertEquals("读书  5天\n跑步  7天\n", rows());
        start();
        // The agreement was accepted earlier, so a second start must show no new dialog and the
        // latest dialog is still the old one.
        assertSame(agreement, dialog());
    }
}
