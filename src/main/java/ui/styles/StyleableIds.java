/*
 * Two constant arrays of attribute resource ids; the second starts with a raw numeric id, followed
 * by font-provider attributes.
 */
package ui.styles;

public final class StyleableIds {
    public static final int[] attrsFirst = {R.attr.backgroundTint, R.attr.emojiCompatEnabled};
    public static final int[] attrsSecond = {16842931, R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
}
