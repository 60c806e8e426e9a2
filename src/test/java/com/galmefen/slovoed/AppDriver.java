package com.galmefen.slovoed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start command: starts the app in Robolectric from the manifest's MAIN/LAUNCHER activity, the
 * way Android does, takes the steps given in -Dsteps (separated by ';') and prints what the
 * current screen shows after each. Not a test: surefire runs it only when asked by name.
 * <pre>
 * click TEXT | click #id | type #id TEXT | seek #id N | submit #id | back | drawer | menu TEXT | menu #id
 * intent ACTION_OR_CLASS [key=value | key:i=1 | key:l=1 | key:b=true ...] | wait MS | show | png FILE
 * bind SERVICE_CLASS [key=value ...] | result ACTIVITY_CLASS [key=value ...] (as another app: a
 * request message holding the extras and its reply bundle; an activity started for a result)
 * notification [N]          lists the posted notifications; with N, taps the Nth (sends its content intent)
 * js NAME.METHOD [ARG|ARG]   calls the shown page's JavaScript interface NAME as its script would
 * alarms                     fires the scheduled alarms, as when their time comes, and runs the jobs they enqueue
 * </pre>
 * -Dqualifiers=... (e.g. "large-land") is the device the Application is created on (QualifiersConfig). The dictionary download
 * server stand-in is started first, on a free port of this machine, and the Play Store stand-in is
 * installed (PlayStoreHost).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = AppDriver.DragStart.class)
public class AppDriver {
    /**
     * Robolectric's native graphics give a window no valid surface, and View.startDragAndDrop
     * refuses a drag there; this takes the drag as the window manager does and keeps the app's
     * local state for drag(), which gives it to the window, as startDragAndDrop does.
     */
    @org.robolectric.annotation.Implements(View.class)
    public static class DragStart extends org.robolectric.shadows.ShadowView {
        static Object localState;

        @org.robolectric.annotation.Implementation
        protected static boolean startDragAndDrop(android.content.ClipData data, View.DragShadowBuilder shadow, Object localState, int flags) {
            DragStart.localState = localState;
            return true;
        }
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        dictionaryserver.DictionaryFileServer.start(new java.io.File("stubs/dictionary-server"));
        PlayStoreHost.install();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(launch);
        pass(2000); // the splash's time
        settle();
        show("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                take(step);
                show(step);
            }
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void open(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("(no activity here handles " + intent + ")");
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        // as the task does: CLEAR_TOP finishes what is above a running instance; a singleTop one
        // (by launch mode or flag) on top gets the intent in onNewIntent, another is started anew
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || RuntimeEnvironment.getApplication()
                .getPackageManager().getActivityInfo(component, 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE;
        boolean running = stack.stream().anyMatch(c -> c.get().getClass() == type);
        boolean cleared = false;
        while (running && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && current().getClass() != type) {
            stack.pop().pause().stop().destroy();
            cleared = true;
        }
        if (singleTop && !stack.isEmpty() && current().getClass() == type) {
            if (cleared) { // the stopped one comes back: onRestart, onStart, onNewIntent, onResume
                stack.peek().restart().newIntent(intent).resume();
            } else {
                stack.peek().newIntent(intent);
            }
            settle();
            return;
        }
        if (!stack.isEmpty()) {
            stack.peek().pause().stop(); // the one beneath stops, as on a device
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
        settle();
    }

    /** Runs the main looper, starts the activities that were started and drops finished ones. */
    private void settle() throws Exception {
        frames();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            open(next);
        }
        while (!stack.isEmpty() && current().isFinishing()) {
            Activity done = stack.pop().pause().stop().destroy().get();
            if (!stack.isEmpty()) {
                PlayStoreHost.finished(done, current());
                stack.peek().restart().resume();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // one beneath that finished itself (the splash after its hand-over) leaves the task too
        for (ActivityController<? extends Activity> beneath : new ArrayList<>(stack)) {
            if (beneath != stack.peek() && beneath.get().isFinishing()) {
                stack.remove(beneath);
                beneath.stop().destroy();
            }
        }
        if (stack.isEmpty()) {
            System.out.println("(the app has no activity left)");
        }
    }

    private void take(String step) throws Exception {
        String[] words = step.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "click": click(find(rest)); break;
            case "type": {
                String[] parts = rest.split("\\s+", 2);
                ((EditText) find(parts[0])).setText(parts.length > 1 ? parts[1] : "");
                break;
            }
            case "seek": {
                // a drag of the seek bar's thumb: tracking starts, the progress comes from the user, tracking stops
                String[] parts = rest.split("\\s+", 2);
                android.widget.AbsSeekBar bar = (android.widget.AbsSeekBar) find(parts[0]);
                java.lang.reflect.Method track = android.widget.AbsSeekBar.class.getDeclaredMethod("onStartTrackingTouch");
                track.setAccessible(true);
                track.invoke(bar);
                java.lang.reflect.Method progress = android.widget.ProgressBar.class.getDeclaredMethod("setProgressInternal",
                        int.class, boolean.class, boolean.class);
                progress.setAccessible(true);
                progress.invoke(bar, Integer.parseInt(parts[1]), true, false);
                track = android.widget.AbsSeekBar.class.getDeclaredMethod("onStopTrackingTouch");
                track.setAccessible(true);
                track.invoke(bar);
                break;
            }
            case "submit": {
                EditText field = (EditText) find(rest);
                field.onEditorAction(field.getImeActionId() != 0 ? field.getImeActionId() : field.getImeOptions() & 0xff);
                break;
            }
            case "back": current().onBackPressed(); break;
            case "up": current().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
                    new androidx.appcompat.view.menu.ActionMenuItem(current(), 0, android.R.id.home, 0, 0, null)); break;
            case "drawer": {
                DrawerLayout drawer = first(current().getWindow().getDecorView(), DrawerLayout.class);
                drawer.openDrawer(GravityCompat.START);
                break;
            }
            case "menu": menu(rest); break;
            case "intent": current().startActivity(intent(rest)); break;
            case "bind": bind(intent(rest)); break;
            case "result": result(intent(rest)); break;
            case "wait": pass(Long.parseLong(rest)); break;
            case "show": break;
            case "png": png(rest); break;
            case "notification": notification(rest); break;
            case "js": js(rest); break;
            case "link": link(rest); break;
            case "alarms": alarms(); break;
            case "mount": mount(rest.isEmpty() ? "/dev/shm/slovoed-sdcard" : rest); break;
            case "drag": {
                String[] ends = rest.split("\\s+onto\\s+", 2);
                drag(find(ends[0]), find(ends[1]));
                break;
            }
            default: throw new IllegalArgumentException("unknown step: " + step);
        }
        settle();
    }

    /** Half a second of frames, each drawn as on a device: a view's animation (a drawer's slide) runs in draw. */
    private void frames() {
        for (int i = 0; i < 30 && !stack.isEmpty(); i++) {
            View root = current().getWindow().getDecorView();
            if (root.getWidth() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Lets MS pass on the app's clock and in real time (the stand-in servers count real time). */
    private void pass(long millis) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + millis;
        long realEnd = System.currentTimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end || System.currentTimeMillis() < realEnd) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, Math.min(100, end - SystemClock.uptimeMillis()))));
        }
    }

    private Intent intent(String spec) {
        String[] parts = spec.split("\\s+");
        Intent intent = new Intent();
        try {
            intent.setClass(current(), Class.forName(parts[0]));
        } catch (ClassNotFoundException e) {
            intent.setAction(parts[0]);
        }
        for (int i = 1; i < parts.length; i++) {
            String[] pair = parts[i].split("=", 2);
            String[] key = pair[0].split(":");
            String type = key.length > 1 ? key[1] : "s";
            switch (type) {
                case "i": intent.putExtra(key[0], Integer.parseInt(pair[1])); break;
                case "l": intent.putExtra(key[0], Long.parseLong(pair[1])); break;
                case "b": intent.putExtra(key[0], Boolean.parseBoolean(pair[1])); break;
                default: intent.putExtra(key[0], pair[1]);
            }
        }
        return intent;
    }

    /** Binds the service as another app does, sends it a message holding the intent's extras and prints the reply bundle. */
    private void bind(Intent intent) throws Exception {
        android.os.Bundle reply = FromStart.request(intent);
        System.out.println(reply == null ? "(no reply)" : "reply:");
        for (String key : reply == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<>(reply.keySet())) {
            Object value = reply.get(key);
            Bitmap image = value instanceof byte[] ? android.graphics.BitmapFactory.decodeByteArray((byte[]) value, 0, ((byte[]) value).length) : null;
            System.out.println("  " + key + " = " + (value instanceof Object[] ? java.util.Arrays.deepToString((Object[]) value)
                    : image != null ? ((byte[]) value).length + " bytes, a " + image.getWidth() + "x" + image.getHeight() + " image" : value));
        }
    }

    /** Starts the activity for a result, as another app does, and prints the result code it sets. */
    private void result(Intent intent) throws Exception {
        ActivityController<? extends Activity> started = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        System.out.println("result code: " + shadowOf(started.get()).getResultCode());
        started.pause().stop().destroy();
    }

    private void menu(String which) {
        List<Menu> menus = new ArrayList<>();
        if (shadowOf(current()).getOptionsMenu() != null) {
            menus.add(shadowOf(current()).getOptionsMenu());
        }
        for (View toolbar : all(current().getWindow().getDecorView(), Toolbar.class)) {
            menus.add(((Toolbar) toolbar).getMenu());
        }
        for (Menu menu : menus) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (which.startsWith("#") ? item.getItemId() == id(which) : which.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                    current().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no menu item " + which);
    }

    /** A tap on a link of the shown page: the WebView hands it to its client, and loads it if the client leaves it. */
    private void link(String url) {
        for (View view : all(current().getWindow().getDecorView(), WebView.class)) {
            ShadowWebView web = shadowOf((WebView) view);
            if (view.isShown() && web.getLastLoadDataWithBaseURL() != null && web.getLastLoadDataWithBaseURL().data.contains("\"" + url + "\"")) {
                android.webkit.WebResourceRequest tap = new android.webkit.WebResourceRequest() {
                    public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
                    public boolean isForMainFrame() { return true; }
                    public boolean isRedirect() { return false; }
                    public boolean hasGesture() { return true; }
                    public String getMethod() { return "GET"; }
                    public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
                };
                if (web.getWebViewClient() == null || !web.getWebViewClient().shouldOverrideUrlLoading((WebView) view, tap)) {
                    ((WebView) view).loadUrl(url);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no link " + url + " in the shown page");
    }

    private int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name.substring(1), "id", app.getPackageName());
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** The shown view with the given #id, or whose text is the given text. */
    private View find(String which) {
        for (int scrolls = 0; scrolls <= 20; scrolls++) {
            for (View root : roots()) {
                for (View view : all(root, View.class)) {
                    boolean match = which.startsWith("#") ? view.getId() == id(which)
                            : view instanceof TextView && which.equalsIgnoreCase(((TextView) view).getText().toString().trim());
                    if (match && view.isShown()) {
                        return view;
                    }
                }
            }
            if (!scrollLists(scrolls < 10 ? 1 : -1) && scrolls >= 10) {
                break;
            }
        }
        throw new IllegalArgumentException("nothing shown is " + which);
    }

    /** Scrolls each shown list that has more that way (1 down, -1 up) by half its height, as a person looks for a row. */
    private boolean scrollLists(int direction) {
        boolean moved = false;
        for (View root : roots()) {
            for (View list : all(root, ViewGroup.class)) {
                if (list.isShown() && list.canScrollVertically(direction)) {
                    if (list instanceof AbsListView) {
                        ((AbsListView) list).scrollListBy(direction * list.getHeight() / 2);
                    } else {
                        list.scrollBy(0, direction * list.getHeight() / 2);
                    }
                    moved = true;
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return moved;
    }

    /**
     * Clicks the view, the nearest clickable view around it, or its row in a list; as on a device,
     * a disabled one takes the tap and does nothing, and the step says it was refused.
     */
    private static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                boolean rowEnabled = !(list.getAdapter() instanceof android.widget.ListAdapter)
                        || ((android.widget.ListAdapter) list.getAdapter()).isEnabled(position);
                if (refused(list) || refused(v) || !rowEnabled && refused(null)) {
                    return;
                }
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                if (!refused(v)) {
                    v.performClick();
                }
                return;
            }
        }
        if (!refused(view)) {
            view.performClick();
        }
    }

    /** True, with a line saying so, where the view (null: a disabled list row) is disabled. */
    private static boolean refused(View view) {
        if (view != null && view.isEnabled()) {
            return false;
        }
        System.out.println("(click refused: " + (view == null ? "the row" : view.getClass().getSimpleName()
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")) + " is disabled)");
        return true;
    }

    private static <T extends View> T first(View root, Class<T> type) {
        List<View> views = all(root, type);
        return views.isEmpty() ? null : type.cast(views.get(0));
    }

    private static List<View> all(View root, Class<? extends View> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(all(group.getChildAt(i), type));
            }
        }
        return out;
    }

    private void show(String step) {
        System.out.println("== " + step);
        if (stack.isEmpty()) {
            return;
        }
        Activity activity = current();
        System.out.println("activity: " + activity.getClass().getName() + "  title: " + activity.getTitle());
        for (View root : roots()) {
            if (root != activity.getWindow().getDecorView()) {
                System.out.println("dialog:");
            }
            for (View view : all(root, View.class)) {
                if (!view.isShown()) {
                    continue;
                }
                if (view instanceof TextView) {
                    TextView text = (TextView) view;
                    String value = text.getText().toString().trim();
                    if (view instanceof EditText) {
                        System.out.println("  [field " + name(view) + "] " + value + (value.isEmpty() ? "(" + text.getHint() + ")" : ""));
                    } else if (!value.isEmpty()) {
                        System.out.println("  " + value.replace('\n', ' '));
                    }
                } else if (view instanceof WebView) {
                    ShadowWebView web = shadowOf((WebView) view);
                    String html = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                            : web.getLastLoadData() != null ? web.getLastLoadData().data : "url " + web.getLastLoadedUrl();
                    System.out.println("  [web] " + html);
                }
            }
        }
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /** As the status bar does: lists the posted notifications and taps the Nth (from 1) when given. */
    private void notification(String which) throws Exception {
        NotificationManager manager = (NotificationManager) current().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        for (int i = 0; i < posted.size(); i++) {
            System.out.println((i + 1) + ": " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        if (!which.isEmpty()) {
            posted.get(Integer.parseInt(which) - 1).contentIntent.send();
        }
    }

    /**
     * The host mounts a removable storage volume on another file system (DIR, by default a folder
     * of /dev/shm) as the app's external files volume and sends the mount broadcast, which Android
     * hands to manifest receivers as one of the implicit broadcasts they may still receive.
     */
    public static File mount(String dir) {
        File volume = new File(dir);
        ShadowEnvironment.setExternalStoragePublicDirectory(volume.toPath());
        File files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        ShadowEnvironment.setExternalStorageRemovable(files, true);
        ShadowEnvironment.setExternalStorageState(files, android.os.Environment.MEDIA_MOUNTED);
        files.mkdirs();
        // the host's StatFs tells each volume's real sizes (Robolectric's knows no path)
        for (File root : new File[] {RuntimeEnvironment.getApplication().getFilesDir(), files}) {
            org.robolectric.shadows.ShadowStatFs.registerStats(root, (int) (root.getTotalSpace() / 4096),
                    (int) (root.getFreeSpace() / 4096), (int) (root.getUsableSpace() / 4096));
        }
        Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, android.net.Uri.fromFile(volume));
        for (android.content.BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(mounted)) {
            receiver.onReceive(RuntimeEnvironment.getApplication(), mounted);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return volume;
    }

    /**
     * As a person drags a row onto another: the long press runs the app's drag start, whose local
     * state the window keeps, then the window gets the drag's events as the system sends them, with
     * the drop on the target's centre.
     */
    public static void drag(View from, View onto) throws Exception {
        View row = from;
        while (!row.isLongClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        Object window = View.class.getMethod("getViewRootImpl").invoke(onto);
        if (DragStart.localState != null) {
            java.lang.reflect.Method keep = window.getClass().getDeclaredMethod("setLocalDragState", Object.class);
            keep.setAccessible(true);
            keep.invoke(window, DragStart.localState);
            DragStart.localState = null;
        }
        int[] at = new int[2];
        onto.getLocationInWindow(at);
        java.lang.reflect.Method obtain = android.view.DragEvent.class.getMethod("obtain", int.class, float.class, float.class,
                float.class, float.class, int.class, Object.class, android.content.ClipDescription.class, android.content.ClipData.class,
                android.view.SurfaceControl.class, Class.forName("com.android.internal.view.IDragAndDropPermissions"), boolean.class);
        for (int action : new int[] {android.view.DragEvent.ACTION_DRAG_STARTED, android.view.DragEvent.ACTION_DRAG_LOCATION,
                android.view.DragEvent.ACTION_DROP, android.view.DragEvent.ACTION_DRAG_ENDED}) {
            Object event = obtain.invoke(null, action, at[0] + onto.getWidth() / 2f, at[1] + onto.getHeight() / 2f, 0f, 0f, 0,
                    null, null, null, null, null, true);
            window.getClass().getMethod("dispatchDragEvent", android.view.DragEvent.class).invoke(window, event);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** As the system does when their time comes: fires each scheduled alarm, then runs the JobIntentService work they enqueued, off the main thread. */
    private void alarms() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            shadowOf(alarms).fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (android.app.job.JobInfo job : jobs.getAllPendingJobs()) {
            jobs.cancel(job.getId());
            android.app.Service service = Robolectric.buildService(Class.forName(job.getService().getClassName())
                    .asSubclass(android.app.Service.class)).create().get();
            java.lang.reflect.Method work = androidx.core.app.JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            Thread worker = new Thread(() -> {
                try {
                    work.invoke(service, new Intent());
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            });
            worker.start();
            while (worker.isAlive()) {
                pass(50);
            }
        }
    }

    /** As the page's script does: calls METHOD of the JavaScript interface NAME of the shown WebView with the '|'-separated arguments. */
    private void js(String call) throws Exception {
        String[] parts = call.split("\\s+", 2);
        String[] target = parts[0].split("\\.", 2);
        String[] args = parts.length > 1 ? parts[1].split("\\|", -1) : new String[0];
        for (View root : roots()) {
            for (View web : all(root, WebView.class)) {
                Object bridge = web.isShown() ? shadowOf((WebView) web).getJavascriptInterface(target[0]) : null;
                for (java.lang.reflect.Method method : bridge == null ? new java.lang.reflect.Method[0] : bridge.getClass().getMethods()) {
                    if (method.getName().equals(target[1]) && method.getParameterCount() == args.length
                            && method.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                        Object[] values = new Object[args.length];
                        for (int i = 0; i < args.length; i++) {
                            Class<?> type = method.getParameterTypes()[i];
                            String arg = args[i].trim();
                            values[i] = type == int.class ? Integer.valueOf(arg) : type == long.class ? Long.valueOf(arg)
                                    : type == boolean.class ? Boolean.valueOf(arg) : type == double.class ? Double.valueOf(arg) : arg;
                        }
                        System.out.println("js returned: " + method.invoke(bridge, values));
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no shown page has " + call);
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
    }

    private void png(String file) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (View view : roots()) {
            if (view != root) {
                canvas.translate((root.getWidth() - view.getWidth()) / 2f, (root.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
