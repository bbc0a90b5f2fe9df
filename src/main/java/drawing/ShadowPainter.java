/*
 * Keeps the paints, path and gradient arrays for drawing a shadow, along with three colors that
 * setBaseColor derives from one base color.
 */
package drawing;

import colors.ColorAlpha;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPainter {
    /**
     * The color arrays match the stop arrays in length, three and four entries, and start
     * zero-filled.
     */
    public static final int[] shadowColors = new int[3];
    public static final float[] shadowStops = {0.0f, 0.5f, 1.0f};
    public static final int[] spotColors = new int[4];
    public static final float[] spotStops = {0.0f, 0.0f, 0.5f, 1.0f};
    public int ambientShadowColor;
    public final Paint cornerPaint;
    public final Paint edgePaint;
    public int penumbraColor;
    public int spotShadowColor;
    public final Paint shadowPaint = new Paint();
    public final Paint ambientPaint = new Paint();
    public final Path path = new Path();

    public ShadowPainter() {
        setBaseColor(-16777216);
        this.shadowPaint.setColor(0);
        Paint paint = new Paint(4);
        this.cornerPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        // Copies cornerPaint after setStyle, so edgePaint is also a dithered fill; Paint flag 4 is
        // DITHER_FLAG.
        this.edgePaint = new Paint(paint);
    }

    public final void setBaseColor(int color) {
        this.ambientShadowColor = ColorAlpha.withAlpha(color, 68);
        this.spotShadowColor = ColorAlpha.withAlpha(color, 20);
        this.penumbraColor = ColorAlpha.withAlpha(color, 0);
        // Only the ambient color reaches a paint; the spot and penumbra colors are just stored.
        this.ambientPaint.setColor(this.ambientShadowColor);
    }
}
