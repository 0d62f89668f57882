package com.at.welnonix;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * README's start command: starts the program the way Android would, under Robolectric. The
 * application is created, the manifest's launcher activity is launched and the main looper runs;
 * activities the program starts are launched in turn, finished ones are closed. The stand-in
 * server (stubs/server) is started first; surefire's argLine points the app's hosts at it. After the start and
 * after each step it prints the current activity, the texts visible on screen and a new toast, and saves a
 * screenshot to target/start/NN.png (the printout also goes to target/start/output.txt).
 *
 * Steps (-Dsteps, separated by ';'):
 *   click:ID       clicks the view with that id name (in a shown dialog, the topmost first, else in the activity), or the
 *                  clickable row that holds it
 *   tap:TEXT       clicks the shown view with that text (in the shown dialogs first), or its clickable row
 *   type:ID=TEXT   types TEXT into the view with that id name (or into the field inside it)
 *   enter:ID       presses the keyboard's action key (send, search, done) in the field with that id name
 *   code:ID=EMAIL  types the last code the stand-in mailed to EMAIL into the view with that id name
 *   icon:NAME      clicks the shown image whose drawable (or any view whose background) is the resource NAME (an icon with no id or text)
 *   pick:PATH      the system's photo picker that the screen opened answers with the image file PATH
 *   drag:ID=PX     drags the view with that id name PX pixels to the right (negative: left) with a touch
 *                  sequence (down, moves, up) dispatched through its window; drag:ID=gap drags it until
 *                  the puzzle piece shown over the picture sits on the dark gap the picture shows
 *   paid:EMAIL     the tester's own call on the stand-in: that account gets a paid subscription for 30 days
 *                  (the stand-in's billing policy answers unpaid otherwise)
 *   grant:NAME     the device's user has granted the runtime permission NAME (as in Settings), or with
 *                  grant:vpn has given the VPN consent earlier (VpnService.prepare then asks nothing)
 *   fetch:URL      an app on the device downloads URL through the VPN, again each 500 ms while the VPN is up:
 *                  its connections enter the core (the stand-in core's inbound port) and go out through the
 *                  node, so the speed tab's traffic readings show the bytes that pass
 *   app:PKG=LABEL  an app with that package and label is installed on the device, with a launcher activity
 *   fail:PATH=CODE the stand-in answers requests for PATH (e.g. /api/v1/nodes/connect) with HTTP status CODE
 *                  (a server error) from now on
 *   back           presses back
 *   wait:MS        lets MS milliseconds pass (the main looper's clock and real time for background work)
 *
 *   mvn -o -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="click:tabSpeed;wait:500"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File outDir = new File("target/start");
    private PrintStream out;
    private int shot;
    private android.widget.Toast lastToast;
    private int eventsShown;
    private int mailShown;

    @Test
    public void run() throws Exception {
        outDir.mkdirs();
        try (PrintStream file = new PrintStream(new FileOutputStream(new File(outDir, "output.txt")), true, "UTF-8")) {
            out = new PrintStream(new TeeStream(System.out, file), true, "UTF-8");
            out.println("stand-in server: " + standin.StandInServer.get().getClass().getName());
            Application app = RuntimeEnvironment.getApplication();
            out.println("application: " + app.getClass().getName());
            // The system's side of the VPN core's service: the app's binds reach its binder, its starts its onStartCommand.
            welnonix.shadow.CoreServiceHost.install(app);
            // The web view's main-process command service, which the application binds at start.
            welnonix.shadow.WebBridgeServiceHost.install(app);
            // The installed package's icon, as the device's package manager has it (the splash shows it).
            Shadows.shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                    app.getDrawable(com.at.arknetprod2.R.drawable.ic_launcher));
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
            if (launchers.isEmpty()) {
                throw new AssertionError("the manifest names no launcher activity");
            }
            // the launcher entry is an activity-alias: the activity it starts is its target
            android.content.pm.ActivityInfo entry = launchers.get(0).activityInfo;
            launch.setClassName(app, entry.targetActivity != null ? entry.targetActivity : entry.name);
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            start(launch);
            settle(200);
            report("start");

            String steps = System.getProperty("steps", "");
            for (String step : steps.split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                try {
                    doStep(step);
                } catch (RuntimeException e) {
                    out.println("step failed: " + step + ": " + e);
                }
                if (stack.isEmpty()) {
                    out.println("== " + step);
                    out.println("the program closed its last activity");
                    break;
                }
                report(step);
            }
            out.flush();
        }
    }

    private void doStep(String step) throws Exception {
        if (step.equals("back")) {
            Activity activity = current();
            if (activity instanceof ComponentActivity) {
                ((ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
            } else {
                activity.onBackPressed();
            }
            settle(100);
        } else if (step.startsWith("click:")) {
            View view = find(step.substring(6));
            tap(view);
        } else if (step.startsWith("tap:")) {
            String text = step.substring(4);
            View view = findOnScreen(v -> v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText())));
            if (view == null && tapMenuItem(text)) {
                return;
            }
            if (view == null) {
                throw new IllegalArgumentException("no text " + text + " on screen");
            }
            tap(view);
        } else if (step.startsWith("type:") || step.startsWith("code:")) {
            String arg = step.substring(5);
            int eq = arg.indexOf('=');
            View view = find(arg.substring(0, eq));
            String text = arg.substring(eq + 1);
            if (step.startsWith("code:")) {
                String address = text;
                text = null;
                for (String[] sent : standin.AuthRoutes.get().mail) {
                    text = sent[0].equalsIgnoreCase(address) ? sent[2] : text;
                }
                if (text == null) {
                    throw new IllegalArgumentException("the stand-in mailed no code to " + address);
                }
            }
            // a code field made of boxes (VerifyEditText) takes the text in the field inside it
            ((TextView) (view instanceof TextView ? view : findShown(view, v -> v instanceof EditText))).setText(text);
            settle(100);
        } else if (step.startsWith("enter:")) {
            TextView field = (TextView) find(step.substring(6));
            field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
            settle(100);
        } else if (step.startsWith("icon:")) {
            int id = current().getResources().getIdentifier(step.substring(5), "drawable", current().getPackageName());
            View icon = findOnScreen(v -> v instanceof ImageView && fromResource(((ImageView) v).getDrawable(), id) || fromResource(v.getBackground(), id));
            if (icon == null) {
                throw new IllegalArgumentException("no icon " + step.substring(5) + " on screen");
            }
            tap(icon);
        } else if (step.startsWith("pick:")) {
            org.robolectric.shadows.ShadowActivity.IntentForResult picker = null, next;
            while ((next = Shadows.shadowOf(current()).getNextStartedActivityForResult()) != null) {
                String action = next.intent.getAction();
                picker = "android.provider.action.PICK_IMAGES".equals(action) || Intent.ACTION_GET_CONTENT.equals(action) ? next : picker;
            }
            if (picker == null) {
                throw new IllegalStateException("no photo picker is open");
            }
            android.net.Uri image = android.net.Uri.fromFile(new File(step.substring(5)).getAbsoluteFile());
            Shadows.shadowOf(current()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
            settle(100);
        } else if (step.startsWith("drag:")) {
            String arg = step.substring(5);
            int eq = arg.indexOf('=');
            drag(find(arg.substring(0, eq)), arg.substring(eq + 1));
        } else if (step.startsWith("paid:")) {
            standin.MineRoutes.get().setPaid(step.substring(5), System.currentTimeMillis() / 1000 + 30L * 86400);
        } else if (step.equals("grant:vpn")) {
            org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        } else if (step.startsWith("grant:")) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(step.substring(6));
        } else if (step.startsWith("fetch:")) {
            fetch(step.substring(6));
        } else if (step.startsWith("app:")) {
            String pkg = step.substring(4, step.indexOf('=')), label = step.substring(step.indexOf('=') + 1);
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.nonLocalizedLabel = label;
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new android.content.pm.ActivityInfo();
            launcher.activityInfo.packageName = pkg;
            launcher.activityInfo.name = pkg + ".Main";
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
        } else if (step.startsWith("fail:")) {
            String arg = step.substring(5);
            standin.StandInServer.get().failingPaths.put(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5)));
        } else {
            throw new IllegalArgumentException("unknown step (click:ID, tap:TEXT, type:ID=TEXT, enter:ID, code:ID=EMAIL, icon:NAME, pick:PATH, drag:ID=PX|gap, paid:EMAIL, grant:NAME|vpn, fetch:URL, app:PKG=LABEL, fail:PATH=CODE, back, wait:MS)");
        }
    }

    /** The shown popup menu's item with that title is chosen, as a tap on it would. */
    private boolean tapMenuItem(String text) throws Exception {
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        if (menu == null || !Shadows.shadowOf(menu).isShowing()) {
            return false;
        }
        for (int i = 0; i < menu.getMenu().size(); i++) {
            android.view.MenuItem item = menu.getMenu().getItem(i);
            if (text.equals(String.valueOf(item.getTitle()))) {
                menu.dismiss();
                Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                settle(100);
                return true;
            }
        }
        return false;
    }

    /** Downloads through the VPN so far, and their bytes. */
    private final java.util.concurrent.atomic.AtomicLong fetched = new java.util.concurrent.atomic.AtomicLong();
    private final java.util.concurrent.atomic.AtomicInteger downloads = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * An app on the device downloads the URL again and again while the VPN is up. With the VPN up the
     * device's connections go into it: here to the stand-in core's inbound port, as an HTTP proxy
     * (CONNECT). It stops when the core stops taking connections.
     */
    private void fetch(String url) {
        int port = welnonix.shadow.ShadowBox.inboundPort();
        if (port == 0) {
            throw new IllegalStateException("the VPN is not up: the device's connections go nowhere through it");
        }
        out.println("an app downloads " + url + " through the VPN (core inbound 127.0.0.1:" + port + ")");
        Thread app = new Thread(() -> {
            java.net.Proxy vpn = new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", port));
            byte[] buffer = new byte[16 * 1024];
            try {
                while (welnonix.shadow.ShadowBox.inboundPort() == port) {
                    java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection(vpn);
                    try (java.io.InputStream in = c.getInputStream()) {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            fetched.addAndGet(n);
                        }
                    }
                    downloads.incrementAndGet();
                    Thread.sleep(500);
                }
                out.println("the app's downloads stopped: the VPN is down");
            } catch (Exception e) {
                out.println("the app's download ended: " + e);
            }
        }, "device-app");
        app.setDaemon(true);
        app.start();
    }

    /** A tap lands on the nearest clickable view: the view itself or the row that holds it. */
    private void tap(View view) throws Exception {
        if (!view.isShown()) {
            out.println("(not shown: a user could not tap it)");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(100);
    }

    /**
     * A finger goes down on the view's middle, moves right a pixel at a time and comes up: by PX pixels,
     * or ("gap") until the left edge of the piece shown over the picture reaches the left edge of the
     * picture's dark gap, both as the screen draws them (the gap is read from the rendered screen).
     */
    private void drag(View view, String how) throws Exception {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        int distance = how.equals("gap") ? Integer.MAX_VALUE : Integer.parseInt(how);
        ImageView picture = null;
        ImageView piece = null;
        int gapLeft = 0;
        if (how.equals("gap")) {
            List<ImageView> images = new ArrayList<>();
            collectImages(root, images);
            for (ImageView image : images) {
                if (picture == null || image.getWidth() * image.getHeight() > picture.getWidth() * picture.getHeight()) {
                    picture = image;
                }
            }
            for (ImageView image : images) {
                if (image != picture && image.getParent() == picture.getParent()) {
                    piece = image;
                }
            }
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            int[] p = new int[2];
            picture.getLocationInWindow(p);
            gapLeft = -1;
            for (int px = p[0]; px < p[0] + picture.getWidth() && gapLeft < 0; px++) {
                for (int py = p[1]; py < p[1] + picture.getHeight(); py++) {
                    int c = screen.getPixel(px, py);
                    if (android.graphics.Color.red(c) < 0x40 && android.graphics.Color.green(c) < 0x40 && android.graphics.Color.blue(c) < 0x40) {
                        gapLeft = px;
                        break;
                    }
                }
            }
            out.println("gap on screen at x=" + gapLeft);
            if (gapLeft < 0) {
                throw new IllegalStateException("no gap shown in the picture");
            }
        }
        long down = android.os.SystemClock.uptimeMillis();
        long time = down;
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        int step = distance < 0 ? -1 : 1;
        for (int moved = 0; moved != distance && moved < root.getWidth(); moved += step) {
            if (piece != null) {
                int[] p = new int[2];
                piece.getLocationInWindow(p);
                if (p[0] >= gapLeft) {
                    break;
                }
            }
            x += step;
            time += 8;
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, time, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, time + 8, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle(100);
    }

    private static void collectImages(View view, List<ImageView> images) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            images.add((ImageView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectImages(((ViewGroup) view).getChildAt(i), images);
            }
        }
    }

    /** The first shown view that matches, in the shown dialogs first (topmost first), else in the activity. */
    private View findOnScreen(java.util.function.Predicate<View> match) {
        for (Dialog dialog : shownDialogs()) {
            View inDialog = findShown(dialog.getWindow().getDecorView(), match);
            if (inDialog != null) {
                return inDialog;
            }
        }
        return findShown(current().getWindow().getDecorView(), match);
    }

    /** The dialogs on screen, the latest (topmost) first. */
    private static List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // a dialog shown again (its fragment restarted) stands in the list twice
            if (dialog.isShowing() && !shown.contains(dialog)) {
                shown.add(0, dialog);
            }
        }
        return shown;
    }

    private static boolean fromResource(android.graphics.drawable.Drawable drawable, int id) {
        return drawable != null && Shadows.shadowOf(drawable).getCreatedFromResId() == id;
    }

    /** The first shown view of the tree that matches. */
    private static View findShown(View view, java.util.function.Predicate<View> match) {
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findShown(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View find(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no view id named " + idName);
        }
        for (Dialog dialog : shownDialogs()) {
            if (dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        View view = activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    private void start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        out.println("launch: " + cls.getName());
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Lets ms pass: the main looper in 50 ms slices, with real time for background threads. */
    private void settle(long ms) throws Exception {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        long left = ms;
        do {
            long slice = Math.min(50, left);
            Thread.sleep(slice);
            main.idleFor(Duration.ofMillis(slice));
            follow();
            left -= slice;
        } while (left > 0);
        main.idle();
        follow();
    }

    /** Launches what the program started and closes what it finished. */
    private void follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        welnonix.shadow.CoreServiceHost.deliverStarts(app);
        Intent next;
        while ((next = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                out.println("started (not an activity of this app): " + next);
                continue;
            }
            start(next);
        }
        boolean closed = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                out.println("finish: " + c.get().getClass().getName());
                boolean top = c == stack.peek();
                if (top) {
                    c.pause();
                }
                c.stop().destroy();
                stack.remove(c);
                closed |= top;
            }
        }
        if (closed && !stack.isEmpty()) {
            stack.peek().restart().start().resume();
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void report(String step) throws Exception {
        Activity activity = current();
        out.println("== " + step);
        out.println("activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        out.println("texts: " + texts);
        List<Dialog> dialogs = shownDialogs();
        Collections.reverse(dialogs);
        for (Dialog shown : dialogs) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(shown.getWindow().getDecorView(), dialogTexts);
            out.println("dialog texts: " + dialogTexts);
        }
        if (downloads.get() > 0) {
            out.println("the app's downloads through the VPN: " + downloads.get() + ", " + fetched.get() + " bytes");
        }
        if (!standin.AdRoutes.events.isEmpty()) {
            out.println("stand-in ad events: " + standin.AdRoutes.events);
        }
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        if (menu != null && Shadows.shadowOf(menu).isShowing()) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < menu.getMenu().size(); i++) {
                items.add(String.valueOf(menu.getMenu().getItem(i).getTitle()));
            }
            out.println("menu: " + items);
        }
        if (standin.EventRoutes.received.size() > eventsShown) {
            List<Object> names = new ArrayList<>();
            for (java.util.Map<String, Object> event : standin.EventRoutes.received.subList(eventsShown, standin.EventRoutes.received.size())) {
                Object props = event.get("props");
                Object page = props instanceof java.util.Map ? ((java.util.Map<?, ?>) props).get("pageId") : null;
                names.add(page != null ? event.get("eventName") + ":" + page : event.get("eventName"));
            }
            eventsShown = standin.EventRoutes.received.size();
            out.println("stand-in analytics events (" + eventsShown + " so far): " + names);
        }
        List<String[]> mail = standin.AuthRoutes.get().mail;
        for (; mailShown < mail.size(); mailShown++) {
            out.println("stand-in mail: to " + mail.get(mailShown)[0] + ", " + mail.get(mailShown)[1] + " code " + mail.get(mailShown)[2]);
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        File png = new File(outDir, String.format("%02d.png", shot++));
        // the topmost window: the latest shown dialog, else the activity
        root = dialogs.isEmpty() ? root : dialogs.get(dialogs.size() - 1).getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            out.println("screenshot: " + png.getPath());
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(view instanceof EditText ? "[" + text + "]" : text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Writes to two streams at once. */
    private static final class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a;
        private final java.io.OutputStream b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }

        @Override
        public void flush() throws java.io.IOException {
            a.flush();
            b.flush();
        }
    }
}
