/*
 * Connects the data-binding framework to this app's layouts: given a layout resource id and an
 * inflated view, it builds the binding class that matches the resource-folder variant the view
 * came from. INTERNAL_LAYOUT_ID_LOOKUP first turns the layout id into a small local number. The
 * single-view getDataBinder switches on that number, and the view's tag string then chooses among
 * the default, television and xlarge variants. LAYOUT_IDS_BY_TAG runs the other way, from tag back
 * to layout id, and BR_NAMES turns binding-variable ids into their names. All three tables are
 * filled by static initializers when the class loads, and the shown methods only read them
 * afterwards.
 */
package com.sylevex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import app.databinding.AccountDetailsRowBinding2;
import app.databinding.AccountDetailsRowCompactBinding;
import app.databinding.ActionPanelBinding;
import app.databinding.ActiveAddonCardBinding;
import app.databinding.ActiveAddonConstraintBinding;
import app.databinding.AppBarContentBinding;
import app.databinding.CardCompactBinding;
import app.databinding.CardItemBinding;
import app.databinding.CardItemCompactBinding;
import app.databinding.CardItemWideBinding;
import app.databinding.CardLargeBinding;
import app.databinding.CardMediumBinding;
import app.databinding.CardSmallBinding;
import app.databinding.CardButtonsBinding;
import app.databinding.ConnectionCardAltBinding;
import app.databinding.ConnectionCardBinding;
import app.databinding.DeviceItemBinding2;
import app.databinding.EditFormBinding;
import app.databinding.FragmentFALoginTelevisionBinding;
import app.databinding.FrameImageButtonBinding;
import app.databinding.FrameItemBinding;
import app.databinding.HomeFragmentAltBinding;
import app.databinding.HomeFragmentBinding;
import app.databinding.HomeFragmentBinding2;
import app.databinding.ImageButtonStripBinding;
import app.databinding.ListViewBinding;
import app.databinding.NavDrawerBinding;
import app.databinding.NavDrawerCompactBinding;
import app.databinding.NavigationCardItemBinding;
import app.databinding.NavigationFrameItemBinding;
import app.databinding.ServerListContentBinding;
import app.databinding.StorePlanItemBinding;
import app.databinding.StorePlanItemBinding2;
import app.databinding.TextInputBinding;
import app.databinding.WebViewScreenBinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lookups for unknown layouts, tags or ids answer null or 0 rather than throwing. Only the
 * getDataBinder methods throw, and only when the layout is known but its view's tag is missing or,
 * in the single-view case, unrecognised.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers start at 1 on purpose: SparseIntArray.get returns 0 for a missing key, so 0 is
     * kept free to mean "not one of these layouts", and getDataBinder tests for > 0. Each value
     * must stay unique and match its case label in getDataBinder.
     */
    private static final int LAYOUT_ACTIVITYACCOUNTDETAILS = 1;
    private static final int LAYOUT_ACTIVITYDASHBOARD = 2;
    private static final int LAYOUT_ACTIVITYQRSUBCRIPTION = 3;
    private static final int LAYOUT_ACTIVITYQRCODE = 4;
    private static final int LAYOUT_ACTIVITYSUPPORTTICKET = 5;
    private static final int LAYOUT_ACTIVITYWEBVIEW = 6;
    private static final int LAYOUT_COMMENTDIALOGISSUE = 7;
    private static final int LAYOUT_DIALOGTHUMBSUPDOWN = 8;
    private static final int LAYOUT_FRAGMENTFALOGIN = 9;
    private static final int LAYOUT_FRAGMENTHOME = 10;
    private static final int LAYOUT_REASONDIALOGLIST = 11;
    private static final int LAYOUT_ROWACCOUNTDETAILS = 12;
    private static final int LAYOUT_ROWADDON = 13;
    private static final int LAYOUT_ROWCONNECTIONDETAIL = 14;
    private static final int LAYOUT_ROWDASHBOARDNAVIGATION = 15;
    private static final int LAYOUT_ROWLOCATION = 16;
    private static final int LAYOUT_ROWLOCATIONDASHBOARD = 17;
    private static final int LAYOUT_ROWLOCATIONFAV = 18;
    private static final int LAYOUT_ROWOTHERDEVICE = 19;
    private static final int LAYOUT_ROWPURCHASEPLAN = 20;
    private static final int LAYOUT_ROWSPLITTUNNEL = 21;
    /**
     * Keyed by R.layout resource id and valued by the LAYOUT_ constants above; the initial
     * capacity 21 matches the number of entries put below. A layout id missing from here makes
     * both getDataBinder overloads return null.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);
    static {
        // There is one entry per layout name, shared by all of its folder variants; the variant is
        // told apart later by the view's tag, not here.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_details, LAYOUT_ACTIVITYACCOUNTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard, LAYOUT_ACTIVITYDASHBOARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qr_subcription, LAYOUT_ACTIVITYQRSUBCRIPTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qrcode, LAYOUT_ACTIVITYQRCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_support_ticket, LAYOUT_ACTIVITYSUPPORTTICKET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_dialog_issue, LAYOUT_COMMENTDIALOGISSUE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_thumbs_up_down, LAYOUT_DIALOGTHUMBSUPDOWN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_f_a_login, LAYOUT_FRAGMENTFALOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reason_dialog_list, LAYOUT_REASONDIALOGLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_account_details, LAYOUT_ROWACCOUNTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_add_on, LAYOUT_ROWADDON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_connection_detail, LAYOUT_ROWCONNECTIONDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_dashboard_navigation, LAYOUT_ROWDASHBOARDNAVIGATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_location, LAYOUT_ROWLOCATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_location_dashboard, LAYOUT_ROWLOCATIONDASHBOARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_location_fav, LAYOUT_ROWLOCATIONFAV);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_other_device, LAYOUT_ROWOTHERDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_purchase_plan, LAYOUT_ROWPURCHASEPLAN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_split_tunnel, LAYOUT_ROWSPLITTUNNEL);
    }
    /**
     * Returns a new one-element list on each call, holding the base-adapters mapper from the
     * androidx data-binding library, so that mapper is registered alongside this one.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
    /**
     * Builds the binding for one root view. For a layout id not in INTERNAL_LAYOUT_ID_LOOKUP it
     * returns null without reading the tag. For a known id it needs a non-null tag naming a
     * variant of that same layout, otherwise it throws. Example: layoutId R.layout.fragment_home
     * gives local 10. Tag "layout-xlarge/fragment_home_0" then yields HomeFragmentBinding2, while
     * "layout/fragment_home_0" yields HomeFragmentBinding.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view,
        int layoutId) {
        // An unknown id comes back as 0 from SparseIntArray.get, and the next test turns that into
        // the null result at the end of the method.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known, so views of other layouts need not
            // carry a tag.
            final Object tag = view.getTag();
            // A known layout with no tag cannot be matched to a variant, so this throws
            // RuntimeException instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares string literals with "...".equals(tag), so a tag of any other
            // type simply fails to match instead of throwing a cast error. The tags within a case
            // are all distinct, so the order of the checks does not change the result.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYACCOUNTDETAILS: {
                    if ("layout/activity_account_details_0".equals(tag)) {
                        return new ServerListContentBinding(component, view);
                    }
                    // The television folder variant of the same layout gets a different binding
                    // class. The trailing _0 is part of the exact string and must match too.
                    if ("layout-television/activity_account_details_0".equals(tag)) {
                        return new AppBarContentBinding(component, view);
                    }
                    // Reached when the tag names another layout or a folder this layout has no
                    // variant for; the message carries the received tag to show which.
                    throw new IllegalArgumentException("The tag for activity_account_details is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYDASHBOARD: {
                    if ("layout/activity_dashboard_0".equals(tag)) {
                        return new NavDrawerBinding(component, view);
                    }
                    if ("layout-television/activity_dashboard_0".equals(tag)) {
                        return new NavDrawerCompactBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dashboard is invalid. Received: " + tag);
                }
                // Only a television variant is listed here, so a view tagged
                // "layout/activity_qr_subcription_0" would reach the throw below rather than bind.
                case  LAYOUT_ACTIVITYQRSUBCRIPTION: {
                    if ("layout-television/activity_qr_subcription_0".equals(tag)) {
                        return new FrameItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_qr_subcription is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYQRCODE: {
                    if ("layout-television/activity_qrcode_0".equals(tag)) {
                        return new ActionPanelBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_qrcode is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSUPPORTTICKET: {
                    if ("layout/activity_support_ticket_0".equals(tag)) {
                        return new EditFormBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_support_ticket is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYWEBVIEW: {
                    if ("layout/activity_web_view_0".equals(tag)) {
                        return new WebViewScreenBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
                }
                case  LAYOUT_COMMENTDIALOGISSUE: {
                    if ("layout/comment_dialog_issue_0".equals(tag)) {
                        return new TextInputBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for comment_dialog_issue is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGTHUMBSUPDOWN: {
                    if ("layout/dialog_thumbs_up_down_0".equals(tag)) {
                        return new CardButtonsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_thumbs_up_down is invalid. Received: " + tag);
                }
                // As with the two QR cases above, only the television tag is accepted for this
                // layout; any default-folder tag throws.
                case  LAYOUT_FRAGMENTFALOGIN: {
                    if ("layout-television/fragment_f_a_login_0".equals(tag)) {
                        return new FragmentFALoginTelevisionBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_f_a_login is invalid. Received: " + tag);
                }
                // Three variants are listed: the default folder, xlarge and television, each with
                // its own binding class.
                case  LAYOUT_FRAGMENTHOME: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new HomeFragmentBinding(component, view);
                    }
                    if ("layout-xlarge/fragment_home_0".equals(tag)) {
                        return new HomeFragmentBinding2(component, view);
                    }
                    if ("layout-television/fragment_home_0".equals(tag)) {
                        return new HomeFragmentAltBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case  LAYOUT_REASONDIALOGLIST: {
                    if ("layout/reason_dialog_list_0".equals(tag)) {
                        return new ListViewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for reason_dialog_list is invalid. Received: " + tag);
                }
                // Here the television tag is tested before the default one. Both are exact
                // matches, so swapping the two checks changes nothing.
                case  LAYOUT_ROWACCOUNTDETAILS: {
                    if ("layout-television/row_account_details_0".equals(tag)) {
                        return new AccountDetailsRowCompactBinding(component, view);
                    }
                    if ("layout/row_account_details_0".equals(tag)) {
                        return new AccountDetailsRowBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_account_details is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWADDON: {
                    if ("layout-television/row_add_on_0".equals(tag)) {
                        return new ActiveAddonCardBinding(component, view);
                    }
                    if ("layout/row_add_on_0".equals(tag)) {
                        return new ActiveAddonConstraintBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_add_on is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWCONNECTIONDETAIL: {
                    if ("layout/row_connection_detail_0".equals(tag)) {
                        return new ConnectionCardBinding(component, view);
                    }
                    if ("layout-television/row_connection_detail_0".equals(tag)) {
                        return new ConnectionCardAltBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_connection_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWDASHBOARDNAVIGATION: {
                    if ("layout/row_dashboard_navigation_0".equals(tag)) {
                        return new NavigationFrameItemBinding(component, view);
                    }
                    if ("layout-television/row_dashboard_navigation_0".equals(tag)) {
                        return new NavigationCardItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_dashboard_navigation is invalid. Received: " + tag);
                }
                // row_location and row_location_fav each accept three folder variants. A tag from
                // one is rejected by the other's case, because the layout name is part of the
                // string.
                case  LAYOUT_ROWLOCATION: {
                    if ("layout-television/row_location_0".equals(tag)) {
                        return new CardItemCompactBinding(component, view);
                    }
                    if ("layout-xlarge/row_location_0".equals(tag)) {
                        return new CardItemWideBinding(component, view);
                    }
                    if ("layout/row_location_0".equals(tag)) {
                        return new CardItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_location is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWLOCATIONDASHBOARD: {
                    if ("layout/row_location_dashboard_0".equals(tag)) {
                        return new CardSmallBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_location_dashboard is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWLOCATIONFAV: {
                    if ("layout-television/row_location_fav_0".equals(tag)) {
                        return new CardLargeBinding(component, view);
                    }
                    if ("layout/row_location_fav_0".equals(tag)) {
                        return new CardMediumBinding(component, view);
                    }
                    if ("layout-xlarge/row_location_fav_0".equals(tag)) {
                        return new CardCompactBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_location_fav is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWOTHERDEVICE: {
                    if ("layout/row_other_device_0".equals(tag)) {
                        return new DeviceItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_other_device is invalid. Received: " + tag);
                }
                // The pairing here goes by tag, not by class-name suffix: television gives
                // StorePlanItemBinding2 and the default folder gives StorePlanItemBinding.
                case  LAYOUT_ROWPURCHASEPLAN: {
                    if ("layout-television/row_purchase_plan_0".equals(tag)) {
                        return new StorePlanItemBinding2(component, view);
                    }
                    if ("layout/row_purchase_plan_0".equals(tag)) {
                        return new StorePlanItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_purchase_plan is invalid. Received: " + tag);
                }
                // This is the last case. Adding a layout means adding a LAYOUT_ constant, a lookup
                // entry, a case here and each of its tags in LAYOUT_IDS_BY_TAG, all kept in step.
                case  LAYOUT_ROWSPLITTUNNEL: {
                    if ("layout/row_split_tunnel_0".equals(tag)) {
                        return new FrameImageButtonBinding(component, view);
                    }
                    if ("layout-television/row_split_tunnel_0".equals(tag)) {
                        return new ImageButtonStripBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_split_tunnel is invalid. Received: " + tag);
                }
            }
        }
        // With the lookup as filled above, only layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP
        // reach this line; each known case either returns a binding or throws.
        return null;
    }
    /**
     * Handles layouts bound from several root views. An empty array or an unknown layout id gives
     * null at once. For a known layout only views[0] is checked, and a null tag there throws
     * RuntimeException.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
        int layoutId) {
        // Checked before indexing, so views[0] below cannot go out of bounds on an empty array.
        if(views.length == 0) {
            return null;
        }
        // This uses the same 0-for-missing convention as the single-view overload, so the > 0 test
        // below separates known layouts from unknown ones.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * The layout id for each variant tag, for DataBindingUtil.bind on a view inflated without it.
     */
    private static final HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<String, Integer>(35);
    static {
        // There is one entry for each of the 35 tags getDataBinder accepts, and several tags share
        // one layout id; for example, all three fragment_home tags give R.layout.fragment_home.
        LAYOUT_IDS_BY_TAG.put("layout/activity_account_details_0", R.layout.activity_account_details);
        LAYOUT_IDS_BY_TAG.put("layout-television/activity_account_details_0", R.layout.activity_account_details);
        LAYOUT_IDS_BY_TAG.put("layout/activity_dashboard_0", R.layout.activity_dashboard);
        LAYOUT_IDS_BY_TAG.put("layout-television/activity_dashboard_0", R.layout.activity_dashboard);
        LAYOUT_IDS_BY_TAG.put("layout-television/activity_qr_subcription_0", R.layout.activity_qr_subcription);
        LAYOUT_IDS_BY_TAG.put("layout-television/activity_qrcode_0", R.layout.activity_qrcode);
        LAYOUT_IDS_BY_TAG.put("layout/activity_support_ticket_0", R.layout.activity_support_ticket);
        LAYOUT_IDS_BY_TAG.put("layout/activity_web_view_0", R.layout.activity_web_view);
        LAYOUT_IDS_BY_TAG.put("layout/comment_dialog_issue_0", R.layout.comment_dialog_issue);
        LAYOUT_IDS_BY_TAG.put("layout/dialog_thumbs_up_down_0", R.layout.dialog_thumbs_up_down);
        LAYOUT_IDS_BY_TAG.put("layout-television/fragment_f_a_login_0", R.layout.fragment_f_a_login);
        LAYOUT_IDS_BY_TAG.put("layout/fragment_home_0", R.layout.fragment_home);
        LAYOUT_IDS_BY_TAG.put("layout-xlarge/fragment_home_0", R.layout.fragment_home);
        LAYOUT_IDS_BY_TAG.put("layout-television/fragment_home_0", R.layout.fragment_home);
        LAYOUT_IDS_BY_TAG.put("layout/reason_dialog_list_0", R.layout.reason_dialog_list);
        LAYOUT_IDS_BY_TAG.put("layout-television/row_account_details_0", R.layout.row_account_details);
        LAYOUT_IDS_BY_TAG.put("layout/row_account_details_0", R.layout.row_account_details);
        LAYOUT_IDS_BY_TAG.put("layout-television/row_add_on_0", R.layout.row_add_on);
        LAYOUT_IDS_BY_TAG.put("layout/row_add_on_0", R.layout.row_add_on);
        LAYOUT_IDS_BY_TAG.put("layout/row_connection_detail_0", R.layout.row_connection_detail);
        LAYOUT_IDS_BY_TAG.put("layout-television/row_connection_detail_0", R.layout.row_connection_detail);
        LAYOUT_IDS_BY_TAG.put("layout/row_dashboard_navigation_0", R.layout.row_dashboard_navigation);
        LAYOUT_IDS_BY_TAG.put("layout-television/row_dashboard_navigation_0", R.layout.row_dashboard_navigation);
        LAYOUT_IDS_BY_TAG.put("layout-television/row_location_0", R.layout.row_location);
        LAYOUT_IDS_BY_TAG.put("layout-xlarge/row_location_0", R.layout.row_location);
        LAYOUT_IDS_BY_TAG.put("layout/row_location_0", R.layout.row_location);
        LAYOUT_IDS_BY_TAG.put("layout/row_location_dashboard_0", R.layout.row_location_dashboard);
        LAYOUT_IDS_BY_TAG.put("layout-television/row_location_fav_0", R.layout.row_location_fav);
        LAYOUT_IDS_BY_TAG.put("layout/row_location_fav_0", R.layout.row_location_fav);
        LAYOUT_IDS_BY_TAG.put("layout-xlarge/row_location_fav_0", R.layout.row_location_fav);
        LAYOUT_IDS_BY_TAG.put("layout/row_other_device_0", R.layout.row_other_device);
        LAYOUT_IDS_BY_TAG.put("layout-television/row_purchase_plan_0", R.layout.row_purchase_plan);
        LAYOUT_IDS_BY_TAG.put("layout/row_purchase_plan_0", R.layout.row_purchase_plan);
        LAYOUT_IDS_BY_TAG.put("layout/row_split_tunnel_0", R.layout.row_split_tunnel);
        LAYOUT_IDS_BY_TAG.put("layout-television/row_split_tunnel_0", R.layout.row_split_tunnel);
    }
    /**
     * Reverse lookup from a variant tag to its shared layout id. For example, both
     * "layout/row_add_on_0" and "layout-television/row_add_on_0" give R.layout.row_add_on.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 at once, the same answer an unmatched tag gets below.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = LAYOUT_IDS_BY_TAG.get(tag);
        // Unboxing a null Integer would throw NullPointerException, hence the explicit 0 for tags
        // not in the table.
        return layoutId == null ? 0 : layoutId;
    }
    /**
     * The capacity of 10 matches the ten ids put below. Each value is the id's own field name; for
     * example, BR.plan maps to "plan".
     */
    private static final SparseArray<String> BR_NAMES = new SparseArray<String>(10);
    static {
        BR_NAMES.put(BR._all, "_all");
        BR_NAMES.put(BR.actionNone, "actionNone");
        BR_NAMES.put(BR.addon, "addon");
        BR_NAMES.put(BR.connectionInfo, "connectionInfo");
        BR_NAMES.put(BR.device, "device");
        BR_NAMES.put(BR.navigationModel, "navigationModel");
        BR_NAMES.put(BR.plan, "plan");
        BR_NAMES.put(BR.presenter, "presenter");
        BR_NAMES.put(BR.rowModel, "rowModel");
        BR_NAMES.put(BR.viewModel, "viewModel");
    }
    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id that was not put above, so unlisted ids come back
        // as null rather than throwing.
        return BR_NAMES.get(localId);
    }
}
