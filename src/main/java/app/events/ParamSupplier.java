/*
 * Holds three event-name tables and a fixed set of 25 shared ParamSupplier instances, each
 * returning one value when getValue is called. The index given to the constructor picks a switch
 * branch that reads the value through one of the imported measurement classes. Indexes without a
 * case, here 0 and 24, fall to the default branch. The class also serves as a NameResolver whose
 * resolveName returns null for every input. It offers two null-tolerant equality helpers with
 * identical logic.
 */
package app.events;

import com.google.android.gms.internal.measurement.B4;
import com.google.android.gms.internal.measurement.C4_2;
import com.google.android.gms.internal.measurement.H4_2;
import com.google.android.gms.internal.measurement.K4_2;
import com.google.android.gms.internal.measurement.L4_2;
import com.google.android.gms.internal.measurement.N4_2;
import com.google.android.gms.internal.measurement.R4_2;
import com.google.android.gms.internal.measurement.S4_2;
import com.google.android.gms.internal.measurement.U4_2;
import com.google.android.gms.internal.measurement.d4_2;
import com.google.android.gms.internal.measurement.g5_2;
import com.google.android.gms.internal.measurement.h5_2;
import com.google.android.gms.internal.measurement.j4_2;
import com.google.android.gms.internal.measurement.k4_2;
import com.google.android.gms.internal.measurement.p4_2;
import com.google.android.gms.internal.measurement.q4_2;
import com.google.android.gms.internal.measurement.v4_2;
import com.google.android.gms.internal.measurement.w4_2;

import java.util.List;

public final class ParamSupplier implements ValueSupplier, NameResolver {
    /**
     * Selects the getValue branch: 1 to 23 have their own cases, and any other value uses the
     * default.
     */
    public final int index;

    public static final String[] EVENT_NAMES;
    public static final String[] IMPRESSION_EVENTS;
    public static final String[] INTERNAL_EVENTS;
    public static final String[] ECOMMERCE_EVENTS;
    public static Delegate delegate;

    /**
     * Index 0 has no case of its own, so this instance returns the same result as
     * DEFAULT_PROVIDER.
     */
    public static final ParamSupplier UNUSED_PROVIDER_0 = new ParamSupplier(0);
    public static final ParamSupplier PROVIDER_1 = new ParamSupplier(1);
    public static final ParamSupplier PROVIDER_2 = new ParamSupplier(2);
    public static final ParamSupplier PROVIDER_3 = new ParamSupplier(3);
    public static final ParamSupplier PROVIDER_4 = new ParamSupplier(4);
    public static final ParamSupplier PROVIDER_5 = new ParamSupplier(5);
    public static final ParamSupplier PROVIDER_6 = new ParamSupplier(6);
    public static final ParamSupplier PROVIDER_7 = new ParamSupplier(7);
    public static final ParamSupplier PROVIDER_8 = new ParamSupplier(8);
    public static final ParamSupplier PROVIDER_9 = new ParamSupplier(9);
    public static final ParamSupplier PROVIDER_10 = new ParamSupplier(10);
    public static final ParamSupplier PROVIDER_11 = new ParamSupplier(11);
    public static final ParamSupplier PROVIDER_12 = new ParamSupplier(12);
    public static final ParamSupplier PROVIDER_13 = new ParamSupplier(13);
    public static final ParamSupplier PROVIDER_14 = new ParamSupplier(14);
    public static final ParamSupplier PROVIDER_15 = new ParamSupplier(15);
    public static final ParamSupplier PROVIDER_16 = new ParamSupplier(16);
    public static final ParamSupplier PROVIDER_17 = new ParamSupplier(17);
    public static final ParamSupplier PROVIDER_18 = new ParamSupplier(18);
    public static final ParamSupplier PROVIDER_19 = new ParamSupplier(19);
    public static final ParamSupplier PROVIDER_20 = new ParamSupplier(20);
    public static final ParamSupplier PROVIDER_21 = new ParamSupplier(21);
    public static final ParamSupplier PROVIDER_22 = new ParamSupplier(22);
    public static final ParamSupplier PROVIDER_23 = new ParamSupplier(23);
    /**
     * Index 24 is above the last explicit case, 23, so this instance always takes the default
     * branch.
     */
    public static final ParamSupplier DEFAULT_PROVIDER = new ParamSupplier(24);

    static {
        // Holds 33 names, the same length as INTERNAL_EVENTS, so the two tables line up by
        // position: index 1 'ad_click' sits beside '_ac', and index 18 'first_open' sits beside
        // '_f'.
        EVENT_NAMES = new String[]{
            "ad_activeview",
            "ad_click",
            "ad_exposure",
            "ad_query",
            "ad_reward",
            "adunit_exposure",
            "app_background",
            "app_clear_data",
            "app_exception",
            "app_remove",
            "app_store_refund",
            "app_store_subscription_cancel",
            "app_store_subscription_convert",
            "app_store_subscription_renew",
            "app_upgrade",
            "app_update",
            "ga_campaign",
            "error",
            "first_open",
            "first_visit",
            "in_app_purchase",
            "notification_dismiss",
            "notification_foreground",
            "notification_open",
            "notification_receive",
            "os_update",
            "session_start",
            "session_start_with_rollout",
            "user_engagement",
            "ad_impression",
            "screen_view",
            "ga_extra_parameter",
            "firebase_campaign"
        };
        // Holds a single name, which also appears at index 29 of EVENT_NAMES.
        IMPRESSION_EVENTS = new String[]{"ad_impression"};
        // Short forms aligned by index with EVENT_NAMES. The four app_store entries keep their
        // full names. '_cmp' occurs twice: at index 16 beside 'ga_campaign' and at index 32 beside
        // 'firebase_campaign'.
        INTERNAL_EVENTS = new String[]{
            "_aa",
            "_ac",
            "_xa",
            "_aq",
            "_ar",
            "_xu",
            "_ab",
            "_cd",
            "_ae",
            "_ui",
            "app_store_refund",
            "app_store_subscription_cancel",
            "app_store_subscription_convert",
            "app_store_subscription_renew",
            "_ug",
            "_au",
            "_cmp",
            "_err",
            "_f",
            "_v",
            "_iap",
            "_nd",
            "_nf",
            "_no",
            "_nr",
            "_ou",
            "_s",
            "_ssr",
            "_e",
            "_ai",
            "_vs",
            "_ep",
            "_cmp"
        };
        // Twenty names, none of which appears in EVENT_NAMES or INTERNAL_EVENTS.
        ECOMMERCE_EVENTS = new String[]{
            "purchase",
            "refund",
            "add_payment_info",
            "add_shipping_info",
            "add_to_cart",
            "add_to_wishlist",
            "begin_checkout",
            "remove_from_cart",
            "select_item",
            "select_promotion",
            "view_cart",
            "view_item",
            "view_item_list",
            "view_promotion",
            "ecommerce_purchase",
            "purchase_refund",
            "set_checkout_option",
            "checkout_progress",
            "select_content",
            "view_search_results"
        };
    }

    /**
     * Stores the index without a range check, so any int is accepted, and one outside 1 to 23
     * simply uses the default branch.
     */
    public ParamSupplier(int p1) {
        super();
        this.index = p1;
    }

    /**
     * Identity is checked first, so two nulls compare equal. A null a against a non-null b gives
     * false. Otherwise the result is a.equals(b), so only a's equals decides.
     */
    public static boolean equalObjects(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a != null) {
            return a.equals(b);
        }
        return false;
    }

    /**
     * Follows the same steps as equalObjects: (null, null) is true, (null, "x") is false, and
     * ("x", null) is false because String.equals rejects null.
     */
    public static boolean equalsNullSafe(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a != null) {
            return a.equals(b);
        }
        return false;
    }

    @Override // app.events.ValueSupplier
    public final Object getValue() {
        // Each branch reads LogConstants.LIST so that its class is initialized before the flag lookup.
        switch (this.index) {
            // Branches take one of two shapes: the value is read through A.b() directly, or
            // A.z.b() is cast to a specific type first, where an object of another type would
            // raise ClassCastException.
            case 1: {
                List list = LogConstants.LIST;
                return d4_2.A.b().J();
            }
            case 2: {
                List list = LogConstants.LIST;
                return d4_2.A.b().h();
            }
            case 3: {
                List list = LogConstants.LIST;
                return d4_2.A.b().f();
            }
            case 4: {
                List list = LogConstants.LIST;
                return d4_2.A.b().C();
            }
            case 5: {
                List list = LogConstants.LIST;
                // The (int) cast narrows the accessor's result, so this branch returns a boxed
                // Integer, and a value outside the int range would not come back unchanged; cases
                // 8, 9, 16, 20 and 23 do the same.
                return (int) d4_2.A.b().G();
            }
            case 6: {
                List list = LogConstants.LIST;
                return d4_2.A.b().c();
            }
            case 7: {
                List list = LogConstants.LIST;
                return H4_2.A.b().e();
            }
            case 8: {
                List list = LogConstants.LIST;
                return (int) H4_2.A.b().a();
            }
            case 9: {
                List list = LogConstants.LIST;
                return (int) d4_2.A.b().k();
            }
            case 10: {
                List list = LogConstants.LIST;
                return d4_2.A.b().F();
            }
            case 11: {
                List list = LogConstants.LIST;
                // Cases 11 to 15, 17 and 22 reach the value through the A.z field and cast it
                // before the call; the other cases call A.b() directly.
                return ((L4_2) K4_2.A.z.b()).b();
            }
            case 12: {
                List list = LogConstants.LIST;
                return ((q4_2) p4_2.A.z.b()).d();
            }
            case 13: {
                List list = LogConstants.LIST;
                return ((C4_2) B4.A.z.b()).b();
            }
            case 14: {
                List list = LogConstants.LIST;
                return ((h5_2) g5_2.A.z.b()).b();
            }
            case 15: {
                List list = LogConstants.LIST;
                return ((w4_2) v4_2.A.z.b()).a();
            }
            case 16: {
                List list = LogConstants.LIST;
                return (int) d4_2.A.b().A();
            }
            case 17: {
                List list = LogConstants.LIST;
                return ((k4_2) j4_2.A.z.b()).a();
            }
            case 18: {
                List list = LogConstants.LIST;
                return U4_2.A.b().e();
            }
            case 19: {
                List list = LogConstants.LIST;
                return U4_2.A.b().c();
            }
            case 20: {
                List list = LogConstants.LIST;
                return (int) d4_2.A.b().y();
            }
            case 21: {
                List list = LogConstants.LIST;
                return N4_2.A.b().e();
            }
            case 22: {
                List list = LogConstants.LIST;
                return ((S4_2) R4_2.A.z.b()).a();
            }
            case 23: {
                List list = LogConstants.LIST;
                return (int) d4_2.A.b().p();
            }
            // Reached by index 0, by 24 and by any other index outside 1 to 23, so
            // UNUSED_PROVIDER_0 and DEFAULT_PROVIDER both return this value.
            default: {
                List list = LogConstants.LIST;
                return d4_2.A.b().n();
            }
        }
    }

    @Override // app.events.NameResolver
    public final String resolveName(String name, String value) {
        return null;
    }
}
