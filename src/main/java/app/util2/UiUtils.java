/*
 * Static helpers shared by the screens: toasts and network checks, lenient number and date
 * parsing, dp conversion, dialog and bottom action-sheet builders over CustomDialog, soft-keyboard
 * display, and picture file handling from a camera Uri to a downsampled decode and a JPEG save. No
 * method keeps state between calls, and the two parsers swallow every error and return 0.
 */
package app.util2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.syravel.android.app.MyApplication;
import com.syravel.android.app.view.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UiUtils {

    public static void showToast(String msg) {
        // Uses the application context, so a toast can be raised from a callback after its
        // activity has gone.
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both count as unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The number in text, or 0 when there is none. */
    public static int parseInt(String text) {
        try {
            // Trimming lets ' 42 ' give 42; null, empty text, 'abc' or a value outside the int
            // range all land in the catch and give 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Milliseconds of a "yyyy-MM-dd" date (a plain millisecond number is taken as it is), or 0. */
    public static long parseDate(String text) {
        try {
            // Parsed at midnight in the default time zone. A plain number such as '123' fails the
            // pattern because no '-' follows the year, so it is then read as milliseconds; null
            // gives 0.
            return new SimpleDateFormat("yyyy-MM-dd").parse(text.trim()).getTime();
        } catch (Exception e) {
            try {
                return Long.parseLong(text.trim());
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    /** dp to pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 is 10.5 +
        // 0.5 = 11.0, so 11; 12 dp at density 2.0 is 24.5, so 24.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A dialog with an optional title, message and content view and one to three buttons, in the
     * order positive, negative, neutral. A null listener only dismisses. The caller shows it.
     */
    public static Dialog createDialog(Context context, String title, String message, View contentView,
            String positiveText, DialogInterface.OnClickListener positiveListener) {
        // Passing null text leaves a button out; here the negative and neutral buttons are
        // omitted.
        return createDialog(context, title, message, contentView, positiveText, positiveListener, null, null, null, null);
    }

    public static Dialog createDialog(Context context, String title, String message, View contentView,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
        return createDialog(context, title, message, contentView, positiveText, positiveListener,
                negativeText, negativeListener, null, null);
    }

    public static Dialog createDialog(Context context, String title, String message, View contentView,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener,
            String neutralText, DialogInterface.OnClickListener neutralListener) {
        // Every setting passes straight to the builder; create() builds the view tree and returns
        // the dialog without showing it.
        return new CustomDialog.CustomDialogBuilder(context).setTitle(title).setMessage(message)
                .setContentView(contentView).setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setNeutralButton(neutralText, neutralListener).create();
    }

    /** The same dialog as createDialog, full width at the bottom of the screen. */
    public static Dialog showActionSheet(Context context, String title, String message, View contentView,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
        return showActionSheet(context, title, message, contentView, positiveText, positiveListener,
                negativeText, negativeListener, null, null);
    }

    public static Dialog showActionSheet(Context context, String title, String message, View contentView,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener,
            String neutralText, DialogInterface.OnClickListener neutralListener) {
        Dialog dialog = createDialog(context, title, message, contentView, positiveText, positiveListener,
                negativeText, negativeListener, neutralText, neutralListener);
        Window window = dialog.getWindow();
        // The window is changed before the dialog is shown, so it appears at the bottom, spans the
        // full width and fits its height to the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public static void showSoftInput(Context context, View view) {
        // Focus is requested first so the input method attaches to this view. SHOW_IMPLICIT marks
        // the request as not started by the user, so the system may decline to show the keyboard.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** A file Uri for a new picture in the app's picture folder, to pass as MediaStore.EXTRA_OUTPUT. */
    public static Uri createImageUri(Context context) {
        // Names are stamped to the second, so two calls within the same second return the same
        // file.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return Uri.fromFile(new File(MyApplication.getPicDir(), "IMG_" + name + ".jpg"));
    }

    /** The file path behind a file or media content Uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries its path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            // Any other Uri is queried for the media DATA column; if the provider lacks that
            // column it throws, the error is printed and null is returned.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /** Decodes the file scaled down by a power of two so that it is not much larger than reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only reads the image size into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles while the halved image still covers both requested sides. For
        // 4000x3000 asked at 1000x750 it goes 1, 2, 4 and stops, because 4000/8 = 500 is below
        // 1000, so the image decodes at 1000x750.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        // The flag must be cleared, or the second decode would again return only the bounds.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the bitmap to path as a JPEG. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            // A bare file name has no parent, so the mkdirs step is skipped.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            // Quality is fixed at 90; any I/O failure is printed and the caller is not told.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally even after a failed write, and a close error is
            // ignored.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
