/*
 * Stand-in for the Wearable Support Library's ComplicationHelperActivity, which asks the user to let
 * a watch face receive complication data. Here it only names itself in the intent that starts it.
 */
package android.support.wearable.complications;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Started, this activity shows nothing and requests nothing, while the library's activity asks the
 * user for the complication permission.
 */
public class ComplicationHelperActivity extends Activity {
    public static final String ACTION_PERMISSION_REQUEST_ONLY =
            "android.support.wearable.complications.ACTION_PERMISSION_REQUEST_ONLY";
    public static final String EXTRA_WATCH_FACE_COMPONENT =
            "android.support.wearable.complications.EXTRA_WATCH_FACE_COMPONENT";

    public static Intent createPermissionRequestHelperIntent(Context context, ComponentName watchFace) {
        // A watch face starts it from its service, so it needs a task of its own.
        return new Intent(context, ComplicationHelperActivity.class)
                .setAction(ACTION_PERMISSION_REQUEST_ONLY)
                .putExtra(EXTRA_WATCH_FACE_COMPONENT, watchFace)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
