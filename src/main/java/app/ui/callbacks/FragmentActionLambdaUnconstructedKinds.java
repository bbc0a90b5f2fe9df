// Kinds 0 and 2 of app.ui.callbacks.FragmentActionLambda, moved here verbatim; not built
// (not-built.txt). Nothing constructs them (SearchAppsFragment uses 1, CitiesFragment 3) and they
// name members found nowhere in the tree: SplitTunnelingFragment.selectApp/deselectApp,
// HomeFragment.getLocationViewModel().
      case 0:
        AppInfo appInfo = (AppInfo) obj;
        ((Boolean) obj2).booleanValue();
        ((Integer) obj3).intValue();
        Intrinsics.checkNotNullParameter(appInfo, "appInfo");
        // The current selected flag decides between select and deselect; it is not changed here.
        if (appInfo.getSelected()) {
          SplitTunnelingFragment.selectApp((SplitTunnelingFragment)this.fragment, appInfo);
        } else {
          ((SplitTunnelingFragment)this.fragment).deselectApp(appInfo);
        }
        return Unit.INSTANCE;

      case 2:
        AtomDataManager.Location location = (AtomDataManager.Location) obj;
        ((Integer) obj2).intValue();
        ItemType itemType = (ItemType) obj3;
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(itemType, "via");
        HomeFragment homeFragment = (HomeFragment)this.fragment;
        // setConnectingLocation runs only when the status check against "DISCONNECTED" passes;
        // connectTo runs in every case.
        if (Intrinsics.areEqual(homeFragment.getLocationViewModel().getStatus(), "DISCONNECTED")) {
          homeFragment.getLocationViewModel().getConnectionManager().setConnectingLocation(location);
        }
        homeFragment.getLocationViewModel().connectTo(location, itemType);
        location.toString();
        return Unit.INSTANCE;
