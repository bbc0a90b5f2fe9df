/*
 * Closed set of navigation effects from the dashboard: MemberArea with a required slug and an
 * optional via, a single Close INSTANCE, OpenScreen with a screen name, and OpenUrl with a URL.
 * Required strings are checked for null at construction with checkNotNullParameter, so each
 * hashCode can dereference them without a check. MemberArea's via is the only field allowed to be
 * null, and it contributes 0 to the hash.
 */
package com.sylevex.ui.dashboard;

import kotlin.jvm.internal.Intrinsics;

public abstract class NavigationEffect {

    public static final class MemberArea extends NavigationEffect {
        public final String slug;
        public final String via;

        public MemberArea(String slug, String via) {
            // Only slug is checked; via is stored as given and may be null.
            Intrinsics.checkNotNullParameter(slug, "slug");
            this.slug = slug;
            this.via = via;
        }

        @Override
        public String toString() {
            return "MemberArea(slug=" + slug + ", via=" + via + ')';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MemberArea)) return false;
            MemberArea obj = this;
            MemberArea otherObj = ((MemberArea) o);
            if (!Intrinsics.areEqual(obj.slug, otherObj.slug))
                return false;
            if (!Intrinsics.areEqual(obj.via, otherObj.via))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            MemberArea obj = this;
            int result = obj.slug.hashCode();
            // Mixes the hashes with a multiplier of 31. With slug hash s and a null via, the
            // result is 31 * s + 0.
            result = 31 * result + (obj.via == null ? 0 : obj.via.hashCode());
            return result;
        }

    }

    public static final class Close extends NavigationEffect {
        /**
         * Single shared instance with no data, compared by reference.
         */
        public static final NavigationEffect.Close INSTANCE = new NavigationEffect.Close();
    }

    public final static class OpenScreen extends NavigationEffect {
        public final String screen;

        public OpenScreen(String screen) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            this.screen = screen;
        }

        @Override
        public String toString() {
            return "OpenScreen(screen=" + screen + ')';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof NavigationEffect.OpenScreen)) return false;
            NavigationEffect.OpenScreen currentObj = this;
            NavigationEffect.OpenScreen otherObj = ((NavigationEffect.OpenScreen) o);
            if (!Intrinsics.areEqual(currentObj.screen, otherObj.screen))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            NavigationEffect.OpenScreen currentObj = this;
            return currentObj.screen.hashCode();
        }
    }

    public final static class OpenUrl extends NavigationEffect {
        public final String url;

        public OpenUrl(String url) {
            // Throws on a null url before storing it, so hashCode can call url.hashCode() without
            // a check.
            Intrinsics.checkNotNullParameter(url, "url");
            this.url = url;
        }

        @Override
        public String toString() {
            return "OpenUrl(url=" + url + ')';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof NavigationEffect.OpenUrl)) return false;
            NavigationEffect.OpenUrl currentObj = this;
            NavigationEffect.OpenUrl otherObj = ((NavigationEffect.OpenUrl) o);
            if (!Intrinsics.areEqual(currentObj.url, otherObj.url)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            NavigationEffect.OpenUrl currentObj = this;
            return currentObj.url.hashCode();
        }
    }

}
