/*
 * Runs MainActivity under Robolectric as the system property "calls" directs and prints what
 * happens. Calls are separated by ';'. Each is either "tap <button text>" or a public MainActivity
 * method name followed by space-separated String arguments. The looper is idled after each call.
 * At the end it prints the latest toast and the message of each AlertDialog still showing, while
 * log output streams to stdout.
 */
package com.pelvelor.dimension.bowling.battle.free;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start, as the README says: it does the host's part in a run of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For example, calls="pay g7_tgba1805001.diamond.199 1.99; tap Yes" invokes pay(String,
        // String) and then taps Yes. An unset property yields one empty entry.
        for (String call : System.getProperty("calls", "").split(";")) {
            call = call.trim();
            String[] words = call.split(" ");
            // Blank entries are skipped, but doubled spaces inside a call still give empty-string
            // arguments.
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + call);
            if (words[0].equals("tap")) {
                tap(call.substring(4));
            } else {
                Object[] args = Arrays.copyOfRange(words, 1, words.length);
                Class<?>[] types = new Class<?>[args.length];
                Arrays.fill(types, String.class);
                // Matches only a public method taking exactly that many String parameters; any
                // other call throws and ends the run.
                Method method = MainActivity.class.getMethod(words[0], types);
                Object result = method.invoke(activity, args);
                if (method.getReturnType() != void.class) {
                    System.out.println(words[0] + " = " + result);
                }
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                System.out.println("dialog: " + Shadows.shadowOf((AlertDialog) dialog).getMessage());
            }
        }
    }

    /**
     * Looks only at the latest dialog, which must be an AlertDialog. It tries the positive,
     * negative and neutral buttons in turn and throws if none has that exact text.
     */
    static void tap(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null && text.contentEquals(button.getText())) {
                button.performClick();
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new IllegalStateException("no button " + text + " on the dialog showing");
    }
}
