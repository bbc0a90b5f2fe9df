// Selectors 1, 2, 4-7 of app.ui.base.ValueSupplier, moved here verbatim with their imports; not
// built (not-built.txt). Only selector 0 is constructed (SettingsActivity); these name classes and
// members found nowhere in the tree (Dispatcher.Holder, KeyBridge, SKs, CipherKeys - hidden-key
// readers -, Atom.emptySmartConnectBuilder/emptyCityBuilder).
import app.analytics.dispatch.Dispatcher;
import app.crypto.CipherKeys;
import app.keys.KeyBridge;

import com.lorrovia.sdk.android.security.SKs;

            case 1:
                return Dispatcher.Holder.INSTANCE;
            case 2:
                return KeyBridge.INSTANCE.esk();

            case 4:
                return SKs.INSTANCE.getEsk();
            case 5:
                return CipherKeys.fromHex(CipherKeys.stored.getHex());
            case 6:
                return Atom.emptySmartConnectBuilder();
            case 7:
                return Atom.emptyCityBuilder();
