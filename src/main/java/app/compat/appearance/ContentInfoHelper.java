/*
 * Sets the link URI on a platform ContentInfo builder in one static call.
 */
package app.compat.appearance;

import android.net.Uri;
import android.view.ContentInfo;

public final class ContentInfoHelper {
  public static void setLinkUri(ContentInfo.Builder builder, Uri linkUri) {
    builder.setLinkUri(linkUri);
  }
}
