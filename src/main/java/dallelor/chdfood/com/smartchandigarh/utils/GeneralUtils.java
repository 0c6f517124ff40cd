/*
 * Static helpers used across the screens: a connectivity check, intents for links, dialling and
 * mail, a brightness change for colours, date formatting, and a background download-and-unzip of
 * CSV updates. The methods share no state. copy is the private stream helper used for the download
 * step.
 */
package dallelor.chdfood.com.smartchandigarh.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static helpers shared by the screens: connectivity, intents, colours, dates and the CSV update.
 */
public final class GeneralUtils {

    /**
     * Private so the class is never instantiated.
     */
    private GeneralUtils() {
    }

    public static boolean noConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network counts as no connection; NewsHelper uses this to decide whether a
        // server query is worth running.
        return info == null || !info.isConnected();
    }

    public static void openLink(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed when the context is not an activity, for example the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void dialNumber(String number, Context context) {
        // Trimming drops surrounding spaces, so " 9876500101 " becomes tel:9876500101. ACTION_DIAL
        // opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
        context.startActivity(intent);
    }

    public static void senMail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // With a mailto URI, ACTION_SENDTO is answered only by apps that handle mailto; the
        // chooser lets the user pick one of them.
        context.startActivity(Intent.createChooser(intent, "Send mail"));
    }

    /**
     * Scales the brightness of a colour; 0.8 gives the status bar shade of a toolbar colour.
     */
    public static int darkenColor(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the value component is scaled; hue, saturation and alpha stay as they were.
        // Example: value 1.0 with factor 0.8 becomes 0.8.
        hsv[2] *= factor;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static String getCurrentDateFormatted() {
        return formatDate(System.currentTimeMillis());
    }

    public static String formatDate(long millis) {
        // A new formatter is made on each call, since SimpleDateFormat instances are not
        // thread-safe. The pattern gives the day, the short month name in the default locale, and
        // a four-digit year.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Downloads the zip at fileLink into extFilesDir on a background thread and unpacks it into
     * updateDir, where every CSV loader looks before the bundled assets.
     */
    public static void fetchAndUnzipCsvUpdate(final String fileLink, final String updateDir, final String extFilesDir) {
        // Runs on its own thread because network I/O is not allowed on the main thread; callers
        // get no signal when it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File zip = new File(extFilesDir, "csvupdate.zip");
                    // Creates extFilesDir if it is missing, so the download has a place to go.
                    zip.getParentFile().mkdirs();
                    copy(new URL(fileLink).openStream(), new FileOutputStream(zip));
                    ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip));
                    ZipEntry entry;
                    while ((entry = in.getNextEntry()) != null) {
                        File out = new File(updateDir, entry.getName());
                        // Entries whose canonical path falls outside updateDir, such as names
                        // containing "../", are skipped.
                        if (!out.getCanonicalPath().startsWith(new File(updateDir).getCanonicalPath())) {
                            continue;
                        }
                        if (entry.isDirectory()) {
                            out.mkdirs();
                        } else {
                            out.getParentFile().mkdirs();
                            OutputStream os = new FileOutputStream(out);
                            byte[] buffer = new byte[8192];
                            int read;
                            // Reads from a ZipInputStream stop at the end of the current entry, so
                            // this loop copies one entry only.
                            while ((read = in.read(buffer)) != -1) {
                                os.write(buffer, 0, read);
                            }
                            os.close();
                        }
                    }
                    in.close();
                } catch (Exception e) {
                    // Any failure is only logged; entries unpacked before it stay in updateDir.
                    Log.e("GeneralUtils", "Could not fetch the csv update", e);
                }
            }
        }).start();
    }

    /**
     * Copies until end of stream and then closes both streams.
     */
    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
    }
}
