/*
 * Routes one-argument callbacks to one of several screens by an integer kind, casting the stored
 * owner to the type that kind expects. Kind 0 renders split-tunneling UI state into one of two
 * pairs of sectioned lists. Kind 1 returns a web view's string result to the calling activity.
 * Kind 3 and every other kind hand a login event to the locations or search fragment. No state is
 * kept between calls beyond the kind and owner set at construction.
 */
package app.ui.callbacks;

import kotlin.jvm.functions.Function1;

import app.databinding.OptionsListBinding;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import app.ui.click.SelectedAppsSection;
import app.ui.motion.SectionAdapterUtils;
import views.ViewUtils;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sylevex.core.data.inventory.Section;
import com.sylevex.core.data.splittunnel.SplitTunnelRepository;
import com.sylevex.core.model.AppInfo;
import com.sylevex.ui.locations.ui.LocationsFragment;
import com.sylevex.ui.locations.ui.search.SearchFragment;
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.HomeUiState;
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelingFragment;
import com.sylevex.ui.webview.WebViewActivity;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import auth.login.LoginEvent;

/**
 * Each instance serves a single screen: the kind and owner are fixed at construction and never
 * change.
 */
public final class ListenerCallback implements Function1 {
    /**
     * Chooses the branch in invoke: 0, 1 and 3 have their own cases and any other value takes the
     * search-fragment login path.
     */
    public final int kind;
    /**
     * Holds the screen the callback acts on; its runtime type must match the kind, or the cast in
     * invoke throws ClassCastException.
     */
    public final Object owner;

    public ListenerCallback(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    /**
     * Every branch ends by returning Unit, so callers get no result beyond the side effects on the
     * owner.
     */
    @Override
    public final Object invoke(Object obj) {
        Object obj2 = this.owner;
        switch (this.kind) {
            case 0:
                // Split tunneling: render the loaded app sections or show loading
                HomeUiState state = (HomeUiState) obj;
                // Only two states are accepted: SectionsLoaded renders the lists and Loading shows
                // the loader; any other HomeUiState throws NoWhenBranchMatchedException further
                // down.
                boolean isLoaded = state instanceof HomeUiState.SectionsLoaded;
                SplitTunnelingFragment splitTunnelingFragment = (SplitTunnelingFragment) obj2;
                if (isLoaded) {
                    // The fragment's loading state is set with true before the lists are filled,
                    // and this happens in both the allowed and do-not-allowed modes.
                    splitTunnelingFragment.setLoadingState(true);
                    // allowedAppsMode picks which set of sections, adapter and list view gets the
                    // data; the other mode's list is only hidden, not refilled.
                    if (splitTunnelingFragment.allowedAppsMode) {
                        // The state must carry at least two sections: index 0 feeds the
                        // selected-apps section and index 1 the all-apps section, and a shorter
                        // list throws IndexOutOfBoundsException.
                        ArrayList<Section<AppInfo>> arrayList = ((HomeUiState.SectionsLoaded) state).getSections();
                        Section<AppInfo> section = arrayList.get(0);
                        Intrinsics.checkNotNullExpressionValue(section, "get(...)");
                        Section<AppInfo> section2 = section;
                        Section<AppInfo> section3 = arrayList.get(1);
                        Intrinsics.checkNotNullExpressionValue(section3, "get(...)");
                        Section<AppInfo> section4 = section3;

                        // The sections and adapter are late-initialized fields on the fragment;
                        // reading one before the fragment sets it throws
                        // UninitializedPropertyAccessException instead of a NullPointerException.
                        SelectedAppsSection selectedAppsSection = splitTunnelingFragment.selectedSectionForAllowedApps;
                        if (selectedAppsSection == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("selectedSectionForAllowedApps");
                            throw null;
                        }
                        // The emptiness checks below test the state's section lists, the same
                        // lists just passed to setItems.
                        selectedAppsSection.setItems(section2.getItems());
                        SelectedAppsSection selectedAppsSection2 = splitTunnelingFragment.allAppsSectionForAllowedApps;
                        if (selectedAppsSection2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("allAppsSectionForAllowedApps");
                            throw null;
                        }
                        selectedAppsSection2.setItems(section4.getItems());
                        // A section with no items is hidden rather than shown empty, so with 0
                        // selected apps and 12 others only the all-apps section stays visible.
                        if (section2.getItems().isEmpty()) {
                            SectionedRecyclerViewAdapter sectionedAdapter = splitTunnelingFragment.sectionedAdapterForAllowedApps;
                            if (sectionedAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapterForAllowedApps");
                                throw null;
                            }
                            SelectedAppsSection selectedAppsSection3 = splitTunnelingFragment.selectedSectionForAllowedApps;
                            if (selectedAppsSection3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("selectedSectionForAllowedApps");
                                throw null;
                            }
                            SectionAdapterUtils.hideSection(sectionedAdapter, selectedAppsSection3);
                        } else {
                            SectionedRecyclerViewAdapter sectionedAdapter2 = splitTunnelingFragment.sectionedAdapterForAllowedApps;
                            if (sectionedAdapter2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapterForAllowedApps");
                                throw null;
                            }
                            SelectedAppsSection selectedAppsSection4 = splitTunnelingFragment.selectedSectionForAllowedApps;
                            if (selectedAppsSection4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("selectedSectionForAllowedApps");
                                throw null;
                            }
                            SectionAdapterUtils.showSection(sectionedAdapter2, selectedAppsSection4);
                        }
                        // The all-apps section follows the same rule independently, so both can be
                        // hidden when both lists are empty.
                        if (section4.getItems().isEmpty()) {
                            SectionedRecyclerViewAdapter sectionedAdapter3 = splitTunnelingFragment.sectionedAdapterForAllowedApps;
                            if (sectionedAdapter3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapterForAllowedApps");
                                throw null;
                            }
                            SelectedAppsSection selectedAppsSection5 = splitTunnelingFragment.allAppsSectionForAllowedApps;
                            if (selectedAppsSection5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("allAppsSectionForAllowedApps");
                                throw null;
                            }
                            SectionAdapterUtils.hideSection(sectionedAdapter3, selectedAppsSection5);
                        } else {
                            SectionedRecyclerViewAdapter sectionedAdapter4 = splitTunnelingFragment.sectionedAdapterForAllowedApps;
                            if (sectionedAdapter4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapterForAllowedApps");
                                throw null;
                            }
                            SelectedAppsSection selectedAppsSection6 = splitTunnelingFragment.allAppsSectionForAllowedApps;
                            if (selectedAppsSection6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("allAppsSectionForAllowedApps");
                                throw null;
                            }
                            SectionAdapterUtils.showSection(sectionedAdapter4, selectedAppsSection6);
                        }
                        RecyclerView.Adapter allowedAppsAdapter = splitTunnelingFragment.sectionedAdapterForAllowedApps;
                        if (allowedAppsAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapterForAllowedApps");
                            throw null;
                        }
                        // The full refresh comes after the items and visibility are set, so the
                        // list rebinds against both the new items and the new section layout.
                        allowedAppsAdapter.notifyDataSetChanged();
                        // getBinding can return null, in which case the list view swap is skipped
                        // while the adapter data above still updates.
                        OptionsListBinding optionsListBinding = splitTunnelingFragment.getBinding();
                        if (optionsListBinding != null) {
                            // In allowed mode listView is shown and secondListView hidden, so only
                            // the list for the active mode is visible.
                            ViewUtils.show(optionsListBinding.listView);
                        }
                        OptionsListBinding optionsListBinding2 = splitTunnelingFragment.getBinding();
                        if (optionsListBinding2 != null) {
                            ViewUtils.hide(optionsListBinding2.secondListView);
                        }
                    } else {
                        // The do-not-allowed mode repeats the same steps on its own selected and
                        // all-apps sections and adapter, using the same two-section layout of the
                        // state.
                        ArrayList<Section<AppInfo>> arrayList2 = ((HomeUiState.SectionsLoaded) state).getSections();
                        Section<AppInfo> section5 = arrayList2.get(0);
                        Intrinsics.checkNotNullExpressionValue(section5, "get(...)");
                        Section<AppInfo> section6 = section5;
                        Section<AppInfo> section7 = arrayList2.get(1);
                        Intrinsics.checkNotNullExpressionValue(section7, "get(...)");
                        Section<AppInfo> section8 = section7;
                        SelectedAppsSection selectedAppsSection7 = splitTunnelingFragment.selectedSectionForDoNotAllowedApps;
                        if (selectedAppsSection7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("selectedSectionForDoNotAllowedApps");
                            throw null;
                        }
                        selectedAppsSection7.setItems(section6.getItems());
                        SelectedAppsSection selectedAppsSection8 = splitTunnelingFragment.allAppsSectionForDoNotAllowedApps;
                        if (selectedAppsSection8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("allAppsSectionForDoNotAllowedApps");
                            throw null;
                        }
                        selectedAppsSection8.setItems(section8.getItems());
                        if (section6.getItems().isEmpty()) {
                            SectionedRecyclerViewAdapter sectionedAdapter5 = splitTunnelingFragment.sectionedAdapterForDoNotAllowedApps;
                            if (sectionedAdapter5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapterForDoNotAllowedApps");
                                throw null;
                            }
                            SelectedAppsSection selectedAppsSection9 = splitTunnelingFragment.selectedSectionForDoNotAllowedApps;
                            if (selectedAppsSection9 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("selectedSectionForDoNotAllowedApps");
                                throw null;
                            }
                            SectionAdapterUtils.hideSection(sectionedAdapter5, selectedAppsSection9);
                        } else {
                            SectionedRecyclerViewAdapter sectionedAdapter6 = splitTunnelingFragment.sectionedAdapterForDoNotAllowedApps;
                            if (sectionedAdapter6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapterForDoNotAllowedApps");
                                throw null;
                            }
                            SelectedAppsSection selectedAppsSection10 = splitTunnelingFragment.selectedSectionForDoNotAllowedApps;
                            if (selectedAppsSection10 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("selectedSectionForDoNotAllowedApps");
                                throw null;
                            }
                            SectionAdapterUtils.showSection(sectionedAdapter6, selectedAppsSection10);
                        }
                        if (section8.getItems().isEmpty()) {
                            SectionedRecyclerViewAdapter sectionedAdapter7 = splitTunnelingFragment.sectionedAdapterForDoNotAllowedApps;
                            if (sectionedAdapter7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapterForDoNotAllowedApps");
                                throw null;
                            }
                            SelectedAppsSection selectedAppsSection11 = splitTunnelingFragment.allAppsSectionForDoNotAllowedApps;
                            if (selectedAppsSection11 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("allAppsSectionForDoNotAllowedApps");
                                throw null;
                            }
                            SectionAdapterUtils.hideSection(sectionedAdapter7, selectedAppsSection11);
                        } else {
                            SectionedRecyclerViewAdapter sectionedAdapter8 = splitTunnelingFragment.sectionedAdapterForDoNotAllowedApps;
                            if (sectionedAdapter8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapterForDoNotAllowedApps");
                                throw null;
                            }
                            SelectedAppsSection selectedAppsSection12 = splitTunnelingFragment.allAppsSectionForDoNotAllowedApps;
                            if (selectedAppsSection12 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("allAppsSectionForDoNotAllowedApps");
                                throw null;
                            }
                            SectionAdapterUtils.showSection(sectionedAdapter8, selectedAppsSection12);
                        }
                        RecyclerView.Adapter doNotAllowedAppsAdapter = splitTunnelingFragment.sectionedAdapterForDoNotAllowedApps;
                        if (doNotAllowedAppsAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapterForDoNotAllowedApps");
                            throw null;
                        }
                        doNotAllowedAppsAdapter.notifyDataSetChanged();
                        // Here secondListView is shown and listView hidden, the reverse of the
                        // allowed-apps mode.
                        OptionsListBinding optionsListBinding3 = splitTunnelingFragment.getBinding();
                        if (optionsListBinding3 != null) {
                            ViewUtils.show(optionsListBinding3.secondListView);
                        }
                        OptionsListBinding optionsListBinding4 = splitTunnelingFragment.getBinding();
                        if (optionsListBinding4 != null) {
                            ViewUtils.hide(optionsListBinding4.listView);
                        }
                    }
                } else {
                    if (!(state instanceof HomeUiState.Loading)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Loading only calls showLoading; the section items and adapters keep whatever
                    // they last held.
                    splitTunnelingFragment.showLoading();
                }
                return Unit.INSTANCE;
            case 1:
                // Web view: return a non-empty result to the caller and close
                String str = (String) obj;
                int i = WebViewActivity.DEFAULT_MODE;
                // A null result string fails this check with an exception before the activity is
                // touched.
                Intrinsics.checkNotNull(str);
                Activity activity = (WebViewActivity) obj2;
                activity.getClass();
                // The length test is the only guard: an empty string leaves the activity open with
                // no result, while a one-character string already closes it.
                if (str.length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("result_data", str);
                    // The result code -1 is Activity.RESULT_OK, and the string travels under the
                    // result_data extra for the caller that started this activity for a result.
                    activity.setResult(-1, intent);
                    // The activity is finished only after the result is set, so the caller
                    // receives it when this activity closes.
                    activity.finish();
                }
                return Unit.INSTANCE;
            case 3:
                // Login events are null-checked and passed to the locations fragment together with
                // its own view model, which handleLoginResult receives as a separate argument.
                LoginEvent loginEvent = (LoginEvent) obj;
                Intrinsics.checkNotNull(loginEvent);
                LocationsFragment locationsFragment = (LocationsFragment) obj2;
                locationsFragment.handleLoginResult(loginEvent, locationsFragment.getViewModel());
                return Unit.INSTANCE;
            // Any kind not matched above, including 2, reaches this path, so the owner must then
            // be a SearchFragment.
            default:
                LoginEvent loginEvent2 = (LoginEvent) obj;
                Intrinsics.checkNotNull(loginEvent2);
                SearchFragment searchFragment = (SearchFragment) obj2;
                searchFragment.handleLoginResult(loginEvent2, searchFragment.getViewModel());
                return Unit.INSTANCE;
        }
    }
}
