/*
 * Replays a script of channel calls against the app inside Robolectric and prints what came back.
 * It clears shared state and launches the activity, with the link if one is given. Each script
 * line then becomes a call through Dart.call. Last, it reports in order the messages the app
 * pushed to the engine's messenger, the active notifications and every queued activity and service
 * start.
 */
package win.aitalk.aitalk;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;


import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: `mvn test -Dtest=AppStart -Dcalls=FILE [-Dlink=URI]`. Launches
 * MainActivity, sends each line of FILE (`channel method [argument]`) to the app as Dart would, and
 * prints the replies, then what the app sent to Dart, the notifications shown and what it started.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        Dart.reset();
        Dart.launch(System.getProperty("link"));
        String calls = System.getProperty("calls");
        // Without the calls property the loop runs over an empty list, so only the launch and the
        // final reports are printed.
        for (String line : calls == null ? Arrays.<String>asList() : Files.readAllLines(Paths.get(calls))) {
            // The limit of 3 keeps spaces inside the argument: "aitalk/files save /a b.txt" gives
            // channel, method and "/a b.txt". Blank or one-word lines are skipped.
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length < 2) continue;
            // Only the exact words true and false become a Boolean. Numbers and all other text
            // stay a String, and a line with no third word gives null.
            Object argument = parts.length < 3 ? null
                    : parts[2].equals("true") || parts[2].equals("false") ? (Object) Boolean.valueOf(parts[2]) : parts[2];
            Dart.Reply reply = Dart.call(parts[0], parts[1], argument);
            System.out.println(parts[0] + " " + parts[1] + " -> " + reply);
        }
        System.out.println("sent to Dart:");
        for (Object[] sent : Dart.messenger().sent) System.out.println("  " + Arrays.toString(sent));
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("notifications:");
        for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            System.out.println("  " + shown.getId() + " " + shown.getNotification().extras.get(Notification.EXTRA_TITLE)
                    + ": " + shown.getNotification().extras.get(Notification.EXTRA_TEXT));
        }
        ShadowApplication shadow = shadowOf(app);
        System.out.println("started:");
        // Each getNext call removes the start it returns, so these loops drain both queues and
        // stop at null.
        for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; ) System.out.println("  activity " + intent);
        for (Intent intent; (intent = shadow.getNextStartedService()) != null; ) System.out.println("  service " + intent);
    }
}
