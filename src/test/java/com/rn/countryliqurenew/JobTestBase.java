package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import com.sun.net.httpserver.HttpServer;

/**
 * Jobs run against the replacement backend: each test starts from its seed, with splash's
 * preferences open as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    @Before
    public void startBackend() throws Exception {
        splash.ip_address = Backend.start();
        Backend.reset();
        Context context = RuntimeEnvironment.getApplication();
        splash.loginPreferences = context.getSharedPreferences("pos_data", Context.MODE_PRIVATE);
        splash.loginPrefsEditor = splash.loginPreferences.edit();
    }

    /**
     * Runs the main looper until the condition holds (background tasks post their results to it), then
     * lets the other answers on their way arrive too, so that the next step does not leave a screen that
     * still waits for one.
     */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        until(what, condition);
        settle();
    }

    private static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Lets every background task that has started finish and hand its result to the main thread, so that
     * a screen is not left while an answer for it is still on its way.
     */
    static void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        until("the background tasks", () -> {
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && Backend.inFlight() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] >= 3;
        });
    }

    /** A test ends only when the answers it asked for have arrived, so none reaches the next test. */
    @After
    public void finishBackgroundTasks() throws Exception {
        settle();
    }

    /** Points the app at a server that answers every request with "{}", a reply without its result array. */
    static HttpServer emptyAnswers() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> { ex.sendResponseHeaders(200, 2); ex.getResponseBody().write("{}".getBytes()); ex.close(); });
        server.start();
        splash.ip_address = "127.0.0.1:" + server.getAddress().getPort();
        return server;
    }

    /** Waits for the activity to start another one and answers that intent. */
    static Intent nextStarted(Activity activity) throws Exception {
        waitFor("an activity started by " + activity.getClass().getSimpleName(),
                () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) throws Exception {
        settle();
        activity.findViewById(id).performClick();
    }

    /** Logs in through the login screen as the seeded admin and answers the intent it starts. */
    static Intent logIn() throws Exception {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        type(screen, R.id.et_user_name, "admin");
        type(screen, R.id.et_password, "admin123");
        click(screen, R.id.btn_login);
        Intent next = nextStarted(screen);
        assertEquals(home.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Logs in and opens home with the given fragment flag, once its start-up loads are done. */
    static home openHome(String frgFlag) throws Exception {
        Intent intent = logIn().putExtra("frg_flag", frgFlag);
        home screen = Robolectric.buildActivity(home.class, intent).setup().get();
        waitFor("home's rights and settings", () -> !screen.Form_outlet.isEmpty() && !screen.SupportContactNo.isEmpty());
        settle();
        return screen;
    }

    /** A network printer on this machine: collects the bytes that each connection sends it. */
    static final class NetworkPrinter implements AutoCloseable {
        final ServerSocket socket;
        private final ByteArrayOutputStream received = new ByteArrayOutputStream();

        NetworkPrinter() throws Exception {
            socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        try (Socket client = socket.accept(); InputStream in = client.getInputStream()) {
                            byte[] buf = new byte[4096];
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                synchronized (received) {
                                    received.write(buf, 0, n);
                                }
                            }
                        }
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            });
            reader.setDaemon(true);
            reader.start();
        }

        int port() {
            return socket.getLocalPort();
        }

        /** What the printer has received so far, as text. */
        String text() {
            synchronized (received) {
                return new String(received.toByteArray(), StandardCharsets.ISO_8859_1);
            }
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
