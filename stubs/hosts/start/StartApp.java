/*
 * The host that starts the app: Robolectric, standing in for a device. Runs the manifest's
 * application and opens the launcher StartActivity as a user would, with the stand-ins of
 * stubs/hosts running on this machine (the multifactor server, the analytics endpoint, the key
 * store). It saves a screenshot to target/start/screen.png and prints the texts on the screen.
 * README, "Start", gives the command; system properties:
 *   start.accounts  how many accounts the multifactor server enrols and the device stores first (0)
 *   start.extras    the launch intent's extras, "key=value;key=value" (e.g. mfa_uri=...)
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevan.tax.authenticator.AccountAccessor;
import com.dortevan.tax.authenticator.OtpUri;
import com.dortevan.tax.authenticator.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import keystore.AndroidKeyStoreProvider;
import mfa.MultifactorServer;
import telnevik.endpoint.AnalyticsEndpoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** The analytics_server and app_center_log_url settings point at this port. */
    public static final int ANALYTICS_PORT = 8089;

    @Test
    public void start() throws Exception {
        AndroidKeyStoreProvider.install();
        try (MultifactorServer server = MultifactorServer.start(0);
             AnalyticsEndpoint endpoint = AnalyticsEndpoint.start(ANALYTICS_PORT)) {
            System.setProperty("mfa.base.url", server.baseUrl());
            int accounts = Integer.getInteger("start.accounts", 0);
            AccountAccessor accessor = new AccountAccessor(RuntimeEnvironment.getApplication());
            for (int i = 1; i <= accounts; i++) {
                accessor.addAccount(new OtpUri(server.enrol("user-" + i, "Example", "user" + i + "@example.com")));
            }

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class);
            for (String pair : System.getProperty("start.extras", "").split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            Activity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/start/screen.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + "), screenshot " + out.getAbsolutePath());
            printTexts(root);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
