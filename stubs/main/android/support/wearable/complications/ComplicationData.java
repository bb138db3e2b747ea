/*
 * Stand-in for the Wearable Support Library's ComplicationData: a type, an optional tap action and an
 * optional short text, made by the host and handed to the face.
 */
package android.support.wearable.complications;

import android.app.PendingIntent;

public class ComplicationData {
    public static final int TYPE_NOT_CONFIGURED = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_SHORT_TEXT = 3;
    public static final int TYPE_RANGED_VALUE = 5;
    public static final int TYPE_ICON = 6;
    public static final int TYPE_SMALL_IMAGE = 7;
    public static final int TYPE_NO_PERMISSION = 9;

    private final int type;
    private final PendingIntent tapAction;
    private final CharSequence shortText;

    /**
     * Built directly with a type, tap action and text, unlike the library, where data comes from
     * ComplicationData.Builder and the short text is a ComplicationText.
     */
    public ComplicationData(int type, PendingIntent tapAction, CharSequence shortText) {
        this.type = type;
        this.tapAction = tapAction;
        this.shortText = shortText;
    }

    public int getType() {
        return type;
    }

    /** Data made here has no start or end time, so it is active at any time. */
    public boolean isActive(long dateTimeMillis) {
        return true;
    }

    public PendingIntent getTapAction() {
        return tapAction;
    }

    public CharSequence getShortText() {
        return shortText;
    }
}
