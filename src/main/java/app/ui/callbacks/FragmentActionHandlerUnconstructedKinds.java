// Kinds 0 and 1 of app.ui.callbacks.FragmentActionHandler, moved here verbatim with their imports;
// not built (not-built.txt). Nothing constructs them (LocationsFragment uses 2, SearchFragment the
// default) and they name members found nowhere in the tree: SplitTunnelingFragment.handleSelectedApp/
// handleUnselectedApp, app.ui.sections.SectionChangeNotifier/SectionedAdapter, HomeFragment's
// sectionedAdapter/recentsSection/favoriteSection/getLocationViewModel().
import app.ui.sections.SectionChangeNotifier;
import app.ui.sections.SectionedAdapter;

            /**
             * Kind 0 expects object to be the clicked AppInfo. object2 and object3 are unboxed but
             * their values are not kept; a null or mistyped argument still throws at this point.
             */
            case 0:
                // Split tunneling: an app row was clicked
                AppInfo appInfo = (AppInfo) object;
                ((Boolean) object2).booleanValue();
                ((Integer) object3).intValue();
                /**
                 * checkNotNullParameter throws a NullPointerException that names "appInfo" when
                 * the app is null.
                 */
                Intrinsics.checkNotNullParameter(appInfo, "appInfo");
                /**
                 * The app's selected flag picks the fragment method: selected apps go to
                 * handleSelectedApp and all others to handleUnselectedApp. Either path returns
                 * Unit.INSTANCE to its Kotlin caller.
                 */
                if (appInfo.getSelected()) {
                    ((SplitTunnelingFragment) baseBindingFragment).handleSelectedApp(appInfo);
                    return Unit.INSTANCE;
                }
                ((SplitTunnelingFragment) baseBindingFragment).handleUnselectedApp(appInfo);
                return Unit.INSTANCE;
            /**
             * Kind 1 expects object to be the toggled location. object2 decides, further down,
             * whether the location leaves or joins favoriteSection's list. object3 is only checked
             * for null through getClass().
             */
            case 1:
                // Home: the favorite state of a location was toggled
                AtomDataManager.Location location2 = (AtomDataManager.Location) object;
                boolean booleanValue2 = ((Boolean) object2).booleanValue();
                ((Integer) object3).getClass();
                Intrinsics.checkNotNullParameter(location2, "location");
                HomeFragment homeFragment = (HomeFragment) baseBindingFragment;
                SectionedAdapter sectionedAdapter = homeFragment.sectionedAdapter;
                /**
                 * Every read of a lateinit field is checked again. An unset field throws
                 * UninitializedPropertyAccessException with the field's name, before anything is
                 * notified or toggled.
                 */
                if (sectionedAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapter");
                    throw null;
                }
                LocationListAdapter locationListAdapter = homeFragment.recentsSection;
                if (locationListAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recentsSection");
                    throw null;
                }
                /**
                 * indexOfLocation gives the location's position inside recentsSection, and that
                 * row is notified through the notifier the adapter returns for the recents
                 * section.
                 */
                SectionChangeNotifier sectionChangeNotifier = sectionedAdapter.getSectionNotifier(locationListAdapter);
                LocationListAdapter locationListAdapter2 = homeFragment.recentsSection;
                if (locationListAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recentsSection");
                    throw null;
                }
                sectionChangeNotifier.notifyItemChanged(locationListAdapter2.indexOfLocation(location2));
                LocationListAdapter locationListAdapter3 = homeFragment.recentsSection;
                if (locationListAdapter3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recentsSection");
                    throw null;
                }
                /**
                 * The second notification runs only when indexOfLocation finds the location, that
                 * is, when the index is not -1. It uses a notifier fetched again from
                 * sectionedAdapter.
                 */
                if (locationListAdapter3.indexOfLocation(location2) != -1) {
                    SectionedAdapter sectionedAdapter2 = homeFragment.sectionedAdapter;
                    if (sectionedAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sectionedAdapter");
                        throw null;
                    }
                    LocationListAdapter locationListAdapter4 = homeFragment.recentsSection;
                    if (locationListAdapter4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recentsSection");
                        throw null;
                    }
                    SectionChangeNotifier sectionChangeNotifier2 = sectionedAdapter2.getSectionNotifier(locationListAdapter4);
                    LocationListAdapter locationListAdapter5 = homeFragment.recentsSection;
                    if (locationListAdapter5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recentsSection");
                        throw null;
                    }
                    sectionChangeNotifier2.notifyItemChanged(locationListAdapter5.indexOfLocation(location2));
                }
                /**
                 * The new Location passed to toggleFavorite is built before the shown object's
                 * favorite flag is flipped on the next line.
                 */
                homeFragment.getLocationViewModel().toggleFavorite(new AtomDataManager.Location(location2));
                location2.setFavorite(!location2.getFavorite());
                /**
                 * When booleanValue2 is true, the location is removed from favoriteSection's list;
                 * when it is false, it is appended. ArrayList.remove drops only the first equal
                 * element, and add appends even when an equal element is already in the list.
                 */
                if (booleanValue2) {
                    ProxyLocationAdapter proxyLocationAdapter = homeFragment.favoriteSection;
                    if (proxyLocationAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("favoriteSection");
                        throw null;
                    }
                    ArrayList<AtomDataManager.Location> locations = proxyLocationAdapter.locations;
                    locations.indexOf(location2);
                    locations.remove(location2);
                } else {
                    ProxyLocationAdapter proxyLocationAdapter2 = homeFragment.favoriteSection;
                    if (proxyLocationAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("favoriteSection");
                        throw null;
                    }
                    proxyLocationAdapter2.locations.add(location2);
                }
                location2.toString();
                /**
                 * The message is chosen from the flag after the flip. A location that has just
                 * become a favorite picks location_added_to_favorites, and a location that has
                 * just stopped being one picks location_removed_from_favorites.
                 */
                Intrinsics.checkNotNull(location2.getFavorite() ? homeFragment.getString(R.string.location_added_to_favorites) : homeFragment.getString(R.string.location_removed_from_favorites));
                homeFragment.getContext();
                return Unit.INSTANCE;
