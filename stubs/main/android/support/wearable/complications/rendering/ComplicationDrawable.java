/*
 * Stand-in for the Wearable Support Library's ComplicationDrawable, a renderer: it draws only the
 * data's short text, centred in its bounds, in the text colour of the current mode. The style setters
 * that it does not draw with keep nothing.
 */
package android.support.wearable.complications.rendering;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.wearable.complications.ComplicationData;

public class ComplicationDrawable extends Drawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ComplicationData complicationData;
    private boolean inAmbientMode;
    private int textColorActive = 0xFFFFFFFF;
    private int textColorAmbient = 0xFFFFFFFF;

    /**
     * The context is dropped here, while the library's drawable keeps it for drawing.
     */
    public ComplicationDrawable(Context context) {
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Does nothing, unlike the library, where this sets the context the drawable draws with.
     */
    public void setContext(Context context) {
    }

    public void setComplicationData(ComplicationData complicationData) {
        this.complicationData = complicationData;
    }

    public void setInAmbientMode(boolean inAmbientMode) {
        this.inAmbientMode = inAmbientMode;
    }

    public void setTextColorActive(int textColor) {
        textColorActive = textColor;
    }

    public void setTextColorAmbient(int textColor) {
        textColorAmbient = textColor;
    }

    /**
     * currentTimeMillis goes unused: the short text is drawn as its plain string, where the
     * library renders time-dependent text for that moment.
     */
    public void draw(Canvas canvas, long currentTimeMillis) {
        if (complicationData == null || complicationData.getShortText() == null) {
            return;
        }
        Rect bounds = getBounds();
        textPaint.setColor(inAmbientMode ? textColorAmbient : textColorActive);
        textPaint.setAntiAlias(!inAmbientMode);
        textPaint.setTextSize(bounds.height() / 3f);
        String text = complicationData.getShortText().toString();
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() + textPaint.getTextSize() / 3, textPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, System.currentTimeMillis());
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setBackgroundColorActive(int color) {}
    public void setBackgroundColorAmbient(int color) {}
    public void setBorderColorActive(int color) {}
    public void setBorderColorAmbient(int color) {}
    public void setBorderDashGapActive(int gap) {}
    public void setBorderDashGapAmbient(int gap) {}
    public void setBorderDashWidthActive(int width) {}
    public void setBorderDashWidthAmbient(int width) {}
    public void setBorderStyleActive(int style) {}
    public void setBorderStyleAmbient(int style) {}
    public void setBorderWidthActive(int width) {}
    public void setBorderWidthAmbient(int width) {}
    public void setBurnInProtection(boolean burnInProtection) {}
    public void setIconColorActive(int color) {}
    public void setIconColorAmbient(int color) {}
    public void setRangedValuePrimaryColorActive(int color) {}
    public void setRangedValuePrimaryColorAmbient(int color) {}
    public void setRangedValueSecondaryColorActive(int color) {}
    public void setRangedValueSecondaryColorAmbient(int color) {}
    public void setTitleColorActive(int color) {}
    public void setTitleColorAmbient(int color) {}
}
