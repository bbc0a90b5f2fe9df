/*
 * Reads a text appearance style into fields and applies them to a TextPaint: typeface, emulated
 * bold and italic, size, colors, shadow, letter spacing and font variation settings. A font
 * resource is resolved in stages. tryLoadFontSync tries a blocking load and then, once per
 * instance, a family name parsed from the font XML. updateTypeface builds a fallback from the
 * family string or the typeface index. fetchFont passes a load result to a WorkerFactoryBase.
 * fontResolved, typeface and fontLookupAttempted are shared by these steps, and once fontResolved
 * is true, later calls reuse the stored typeface.
 */
package app.compat.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import app.billing.WorkerFactoryBase;
import app.font.FontUtils;
import app.res.font.FontStyleable;
import app.res.material.StyleableAttrs;
import app.text.TextPaintCompat;

public final class TextAppearance {
  public float textSize;

  public final ColorStateList textColor;
  public final int textStyle;
  public final int typefaceIndex;
  public final int fontResId;
  public final String fontFamily;
  /**
   * True only when the style sets letter spacing, so an absent attribute leaves the paint's
   * spacing alone instead of forcing it to 0.
   */
  public final boolean hasLetterSpacing;
  public final float letterSpacing;
  /**
   * Stays null below Android O, where it is neither read nor applied.
   */
  public String fontVariationSettings;
  public final ColorStateList shadowColor;
  public final float shadowDx;
  public final float shadowDy;
  public final float shadowRadius;

  /**
   * Set once a typeface is obtained or a load attempt ends in failure; from then on,
   * tryLoadFontSync returns true at once.
   */
  public boolean fontResolved = false;
  public Typeface typeface;
  /**
   * Limits the font XML parse to at most one run per instance, even when that parse finds nothing.
   */
  public boolean fontLookupAttempted = false;

  public TextAppearance(Context context, int id) {

    TypedArray a = context.obtainStyledAttributes(id, StyleableAttrs.TEXT_APPEARANCE);
    textSize = a.getDimension(0, 0);
    textColor = TypedArrayResources.getColorStateList(context, a, 3);
    TypedArrayResources.getColorStateList(context, a, 4);
    TypedArrayResources.getColorStateList(context, a, 5);
    textStyle = a.getInt(2, 0);
    // Defaults to 1 when unset, which updateTypeface maps to sans serif.
    typefaceIndex = a.getInt(1, 1);
    // The font family is read from index 12 when set, otherwise from index 10.
    int fontFamilyResourceId = 12;
    if (!a.hasValue(fontFamilyResourceId)) {
      fontFamilyResourceId = 10;
    }
    fontResId = a.getResourceId(fontFamilyResourceId, 0);
    fontFamily = a.getString(fontFamilyResourceId);
    a.getBoolean(14, false);
    shadowColor = TypedArrayResources.getColorStateList(context, a, 6);
    shadowDx = a.getFloat(7, 0);
    shadowDy = a.getFloat(8, 0);
    shadowRadius = a.getFloat(9, 0);
    a.recycle();

    TypedArray fa = context.obtainStyledAttributes(id, StyleableAttrs.TEXT_APPEARANCE_EXTRAS);
    hasLetterSpacing = fa.hasValue(0);
    letterSpacing = fa.getFloat(0, 0.0f);
    // Index 3 takes priority over index 1 when both are present.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      fontVariationSettings =
          fa.getString(fa.hasValue(3) ? 3 : 1);
    }
    fa.recycle();
  }

  public final void updateTypeface() {
    // A named family takes priority; the index-based switch below runs only when there is no
    // family string.
    if (typeface == null && fontFamily != null) {
      typeface = Typeface.create(this.fontFamily, textStyle);
    }
    if (typeface == null) {
      switch (typefaceIndex) {
        case 1:
          typeface = Typeface.SANS_SERIF;
          break;
        case 2:
          typeface = Typeface.SERIF;
          break;
        case 3:
          typeface = Typeface.MONOSPACE;
          break;
        default:
          // Send a 0 or default value to get the system default typeface
          typeface = Typeface.DEFAULT;
      }
      // Example: typefaceIndex 3 with textStyle 1 (bold) gives Typeface.create(MONOSPACE, BOLD).
      typeface = Typeface.create(typeface, textStyle);
    }
  }

  public final void fetchFont(Context context, final WorkerFactoryBase callback) {
    // The fallback typeface is built first so that the immediate callback below has a typeface to
    // pass.
    if (!tryLoadFontSync(context)) {
      updateTypeface();
    }

    // Without a font resource there is nothing to wait for, so the callback is answered
    // synchronously with true.
    if (fontResId == 0) {
      fontResolved  = true;
    }
    if (fontResolved) {
      callback.applyTypeface(typeface, true);
      return;
    }
    try {
      FontUtils.FontLoadCallback fontLoaderCallback =
          new FontUtils.FontLoadCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
              // The loaded font is restyled with textStyle before it is stored and handed on with
              // false.
              TextAppearance.this.typeface = Typeface.create(typeface, textStyle);
              fontResolved = true;
              callback.applyTypeface(TextAppearance.this.typeface, false);
            }

            @Override
            public void onFailed(int reason) {
              // A failure still marks the font resolved, so later calls keep the fallback typeface
              // instead of retrying.
              fontResolved = true;
              callback.setStyleFlag(reason);
            }
          };
      ThreadLocal<TypedValue> mTypedValue = FontUtils.TYPED_VALUE_CACHE;
      if (context.isRestricted()) {
        // A restricted context skips loading and reports failure code -4 through reportFailure.
        fontLoaderCallback.reportFailure(-4);
      } else {
        FontUtils.loadFontResource(context, fontResId, new TypedValue(), Typeface.NORMAL, fontLoaderCallback, false, false);
      }
    } catch (Resources.NotFoundException e) {
      // A missing resource reports code 1 and any other exception reports code -3; both stop
      // further attempts.
      fontResolved  = true;
      callback.setStyleFlag(1);
    } catch (Exception e) {
      fontResolved = true;
      callback.setStyleFlag(-3);
    }
  }

  public final boolean tryLoadFontSync(Context context) {
    // Already resolved: the stored typeface stands, whether it came from a load or from a
    // fallback.
    if (fontResolved) {
      return true;
    }
    if (this.fontResId == 0) {
      return false;
    }
    Typeface font = null;
    ThreadLocal<TypedValue> mTypedValue = FontUtils.TYPED_VALUE_CACHE;
    if (!context.isRestricted()) {
      // No callback is passed, so only the returned typeface counts here.
      font = FontUtils.loadFontResource(context, fontResId, new TypedValue(), Typeface.NORMAL, null, false, true);
    }
    if (font != null) {
      typeface = font;
      fontResolved = true;
      return true;
    }
    // The XML lookup runs once; on later calls where the load returned nothing, control falls
    // through to return false.
    if (!fontLookupAttempted) {
      String resFontFamilyName = null;
      Resources r = context.getResources();
      int fontResourceId = this.fontResId;
      fontLookupAttempted = true;

      // Only resources of type font are parsed, and the first font-family start tag ends the scan.
      if (fontResourceId != 0 && r.getResourceTypeName(fontResourceId).equals("font")) {
        try {
          XmlPullParser parser = r.getXml(fontResourceId);
          while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG
                && parser.getName().equals("font-family")) {
              AttributeSet attrs = Xml.asAttributeSet(parser);
              TypedArray ta = r.obtainAttributes(attrs, FontStyleable.FONT_FAMILY);
              resFontFamilyName =
                  ta.getString(7);
              ta.recycle();
              break;
            }
            parser.next();
          }
        } catch (Throwable t) {
          // An unreadable font resource leaves the family name unresolved.
        }
      }

      if (resFontFamilyName != null) {
        Typeface tf = Typeface.create(resFontFamilyName, Typeface.NORMAL);
        // Only use the resolved typeface if it's not the default
        if (tf != Typeface.DEFAULT) {
          font = Typeface.create(tf, textStyle);
        }
      }
    }
    // At this point font can be non-null only through the XML-derived family, already restyled
    // with textStyle.
    if (font != null) {
      typeface = font;
      fontResolved = true;
      return true;
    }
    return false;
  }

  public final void applyToPaint(Context context, TextPaint paint, WorkerFactoryBase callback) {
    applyToPaintWithCallback(context, paint, callback);
    // Colors are chosen for the paint's drawableState. With no text color the paint is black, and
    // with no shadow color the shadow layer is transparent.
    ColorStateList color = textColor;
    paint.setColor(
        color != null
            ? color.getColorForState(paint.drawableState, color.getDefaultColor())
            : Color.BLACK);

    ColorStateList shadowColor = this.shadowColor;
    int shadowColorValue =
        shadowColor != null
            ? shadowColor.getColorForState(paint.drawableState, shadowColor.getDefaultColor())
            : Color.TRANSPARENT;
    paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColorValue);
  }

  public final void applyToPaintWithCallback(Context context, TextPaint paint, WorkerFactoryBase callback) {
    // A typeface resolved synchronously is applied, and the method returns without calling
    // callback or starting a load.
    if (tryLoadFontSync(context) && fontResolved) {
      if (typeface != null) {
        applyStyleToPaint(context, paint, typeface);
        return;
      }
    }
    // Otherwise, the fallback typeface is drawn now, and fetchFont re-applies the loaded font
    // through TextAppearanceFontCallback, which also forwards the result to callback.
    updateTypeface();
    applyStyleToPaint(context, paint, typeface);
    fetchFont(context, new TextAppearanceFontCallback(this, context, paint, callback));
  }

  public final void applyStyleToPaint(Context context, TextPaint tp, Typeface font) {
    // A null result from TypefaceConfig keeps the given font.
    Typeface newFont = TypefaceConfig.applyConfiguration(context.getResources().getConfiguration(), font);
    if (newFont != null) {
      font = newFont;
    }
    tp.setTypeface(font);

    // now compute what (if any) algorithmic styling is needed
    int typefaceStyle = font.getStyle();
    // Only the style bits the font lacks are emulated. Example: textStyle 3 (bold italic) on a
    // font whose style is 1 gives need 2, so there is no fake bold and the skew is -0.25.
    int need = textStyle & ~typefaceStyle;
    tp.setFakeBoldText((need & Typeface.BOLD) != 0);
    tp.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0f);
    tp.setTextSize(textSize);
    // Variation settings are applied only on Android O and later, matching the versions on which
    // they are read.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      TextPaintCompat.setVariationSettings(tp, fontVariationSettings);
    }
    if (hasLetterSpacing) {
      tp.setLetterSpacing(letterSpacing);
    }
  }
}
