/*
 * A single Function3 object that runs one of two fragment actions, chosen by actionId. With 1, it
 * toggles an app's selection on the app search screen, moves the app between the selected and
 * all-apps sections with matching insert and remove notices, refreshes both sections and
 * broadcasts the app locally. Any other id asks the cities screen's view model to connect to a
 * location via an item type. The fragment passed in must be of the type that the chosen action
 * casts to.
 */
package app.ui.callbacks;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.base.fragment.BaseBindingFragment;
import app.ui.click.SelectedAppsSection;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.core.data.inventory.ItemType;
import com.sylevex.core.model.AppInfo;
import com.sylevex.ui.dashboard.ui.home.HomeFragment;
import com.sylevex.ui.locations.ui.cities.CitiesFragment;
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelViewModel;
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelingFragment;
import com.sylevex.ui.settings.ui.advanced.splittunneling.search.SearchAppsFragment;

import kotlin.Unit;

/** Click and selection handlers shared by several fragments, chosen by {@code actionId}. */
public final class FragmentActionLambda implements Function3 {
  /**
   * The value 1 picks the app-selection toggle; any other value picks the connect action.
   */
  public final int actionId;
  /**
   * Cast on each call to SearchAppsFragment or CitiesFragment depending on actionId, so a
   * mismatched pairing throws ClassCastException.
   */
  public final BaseBindingFragment fragment;

  public FragmentActionLambda(BaseBindingFragment fragment, int i) {
    this.actionId = i;
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object obj, Object obj2, Object obj3) {
    int i = this.actionId;
    switch (i) {
      case 1:
        // obj must be an AppInfo, and obj2 and obj3 must be a Boolean and an Integer for the
        // unboxing casts to succeed.
        AppInfo appInfo2 = (AppInfo) obj;
        ((Boolean) obj2).booleanValue();
        ((Integer) obj3).intValue();
        // A null app is rejected here, before any state changes.
        Intrinsics.checkNotNullParameter(appInfo2, "appInfo");
        SearchAppsFragment searchAppsFragment = (SearchAppsFragment)this.fragment;
        // A selected app is moved from the selected section to the all-apps section; the else
        // branch does the reverse.
        if (appInfo2.getSelected()) {
          // The flag is flipped first so that the section update and the index lookups below see
          // the app as unselected.
          appInfo2.setSelected(!appInfo2.getSelected());
          SelectedAppsSection selectedAppsSection = searchAppsFragment.allAppsSection;
          // Each access to a section or adapter throws UninitializedPropertyAccessException when
          // the fragment has not set it yet; the throw null after it is never reached.
          if (selectedAppsSection == null) {
            Intrinsics.throwUninitializedPropertyAccessException("allAppsSection");
            throw null;
          }
          selectedAppsSection.updateApp(appInfo2);
          searchAppsFragment.updateCardVisibility();
          SelectedAppsSection selectedAppsSection2 = searchAppsFragment.allAppsSection;
          if (selectedAppsSection2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("allAppsSection");
            throw null;
          }
          // The position the app takes in the all-apps list, used for the insertion notice.
          int index = SplitTunnelViewModel.sortedIndexOf(appInfo2, selectedAppsSection2.getApps());
          Section baseAdapter = searchAppsFragment.allAppsSection;
          if (baseAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("allAppsSection");
            throw null;
          }
          // An insertion is announced only when the section is LOADED, since in its other states
          // the section does not show its item list.
          if (baseAdapter.getState() == Section.State.LOADED) {
            SectionedRecyclerViewAdapter sectionedAdapter = searchAppsFragment.sectionedAdapter;
            if (sectionedAdapter == null) {
              Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapter");
              throw null;
            }
            sectionedAdapter.getAdapterForSection(baseAdapter).notifyItemInserted(index);
          }
          SelectedAppsSection selectedAppsSection3 = searchAppsFragment.selectedSection;
          if (selectedAppsSection3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedSection");
            throw null;
          }
          // Taken before refreshSection runs, so the removal notice uses the position at that
          // moment.
          int indexOf = selectedAppsSection3.indexOfApp(appInfo2);
          SectionedRecyclerViewAdapter sectionedAdapter2 = searchAppsFragment.sectionedAdapter;
          if (sectionedAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapter");
            throw null;
          }
          SelectedAppsSection selectedAppsSection4 = searchAppsFragment.selectedSection;
          if (selectedAppsSection4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedSection");
            throw null;
          }
          sectionedAdapter2.getAdapterForSection(selectedAppsSection4).notifyItemRemoved(indexOf);
          SelectedAppsSection selectedAppsSection5 = searchAppsFragment.selectedSection;
          if (selectedAppsSection5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedSection");
            throw null;
          }
          // Both sections are refreshed after the item notices, the selected section first and
          // then all apps.
          searchAppsFragment.refreshSection(selectedAppsSection5);
          SelectedAppsSection selectedAppsSection6 = searchAppsFragment.allAppsSection;
          if (selectedAppsSection6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("allAppsSection");
            throw null;
          }
          searchAppsFragment.refreshSection(selectedAppsSection6);
          // Flipping the flag back restores the state from before the click, so the broadcast
          // carries the app as it was when tapped, along with searchActive.
          appInfo2.setSelected(!appInfo2.getSelected());
          // LocalBroadcastManager delivers the intent only to receivers registered in this
          // process.
          LocalBroadcastManager localBroadcastManager =
              LocalBroadcastManager.getInstance(searchAppsFragment.requireContext());
          Intent intent = new Intent("action_update_call_from_search_apps");
          intent.putExtra("extras_search_apps_update", searchAppsFragment.searchActive);
          intent.putExtra("extras_app_info", appInfo2);
          localBroadcastManager.sendBroadcast(intent);
        } else {
          // Selecting: the app is added to the selected section, and its insertion notice is sent
          // before its removal from the all-apps section is announced.
          appInfo2.setSelected(!appInfo2.getSelected());
          SelectedAppsSection selectedAppsSection7 = searchAppsFragment.selectedSection;
          if (selectedAppsSection7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedSection");
            throw null;
          }
          selectedAppsSection7.updateApp(appInfo2);
          searchAppsFragment.updateCardVisibility();
          SelectedAppsSection selectedAppsSection8 = searchAppsFragment.selectedSection;
          if (selectedAppsSection8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedSection");
            throw null;
          }
          // The index within the selected list, used for the insertion notice.
          int index2 = SplitTunnelViewModel.sortedIndexOf(appInfo2, selectedAppsSection8.getApps());
          Section baseAdapter2 = searchAppsFragment.selectedSection;
          if (baseAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedSection");
            throw null;
          }
          if (baseAdapter2.getState() == Section.State.LOADED) {
            SectionedRecyclerViewAdapter sectionedAdapter3 = searchAppsFragment.sectionedAdapter;
            if (sectionedAdapter3 == null) {
              Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapter");
              throw null;
            }
            sectionedAdapter3.getAdapterForSection(baseAdapter2).notifyItemInserted(index2);
          }
          SelectedAppsSection selectedAppsSection9 = searchAppsFragment.allAppsSection;
          if (selectedAppsSection9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("allAppsSection");
            throw null;
          }
          // Taken before the refreshes, as with indexOf in the other branch.
          int indexOf2 = selectedAppsSection9.indexOfApp(appInfo2);
          SectionedRecyclerViewAdapter sectionedAdapter4 = searchAppsFragment.sectionedAdapter;
          if (sectionedAdapter4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapter");
            throw null;
          }
          SelectedAppsSection selectedAppsSection10 = searchAppsFragment.allAppsSection;
          if (selectedAppsSection10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("allAppsSection");
            throw null;
          }
          sectionedAdapter4.getAdapterForSection(selectedAppsSection10).notifyItemRemoved(indexOf2);
          SelectedAppsSection selectedAppsSection11 = searchAppsFragment.selectedSection;
          if (selectedAppsSection11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedSection");
            throw null;
          }
          searchAppsFragment.refreshSection(selectedAppsSection11);
          SelectedAppsSection selectedAppsSection12 = searchAppsFragment.allAppsSection;
          if (selectedAppsSection12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("allAppsSection");
            throw null;
          }
          searchAppsFragment.refreshSection(selectedAppsSection12);
          // As in the other branch, the flag returns to its pre-click value before the broadcast.
          appInfo2.setSelected(!appInfo2.getSelected());
          LocalBroadcastManager localBroadcastManager2 =
              LocalBroadcastManager.getInstance(searchAppsFragment.requireContext());
          Intent intent2 = new Intent("action_update_call_from_search_apps");
          intent2.putExtra("extras_search_apps_update", searchAppsFragment.searchActive);
          intent2.putExtra("extras_app_info", appInfo2);
          localBroadcastManager2.sendBroadcast(intent2);
        }
        return Unit.INSTANCE;
      // Any actionId other than 1 arrives here: obj is the location, obj2 an Integer and obj3 the
      // item type, which the null checks call via.
      default:
        AtomDataManager.Location location2 = (AtomDataManager.Location) obj;
        ((Integer) obj2).intValue();
        ItemType itemType2 = (ItemType) obj3;
        // Both the location and the item type must be non-null, after which the call goes to
        // connectTo on the cities fragment's view model.
        Intrinsics.checkNotNullParameter(location2, "location");
        Intrinsics.checkNotNullParameter(itemType2, "via");
        ((CitiesFragment)this.fragment).getViewModel().connectTo(location2, itemType2);
        return Unit.INSTANCE;
    }
  }
}
