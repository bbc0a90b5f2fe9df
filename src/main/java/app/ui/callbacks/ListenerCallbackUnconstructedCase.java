// Case 2 of app.ui.callbacks.ListenerCallback, moved here verbatim; not built (not-built.txt).
// Nothing constructs it and SplitTunnelRepository.matchesLabelForRemoval exists nowhere in the tree.
            case 2:
                // Predicate form: the owner AppInfo is always the first argument and each tested
                // AppInfo the second, and the answer from matchesLabelForRemoval is returned as
                // is.
                return SplitTunnelRepository.matchesLabelForRemoval((AppInfo) obj2, (AppInfo) obj);
