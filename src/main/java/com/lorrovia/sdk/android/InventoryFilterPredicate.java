package com.lorrovia.sdk.android;

import com.lorrovia.core.models.DataCenter;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.Common;

import java.util.Calendar;

import java.util.function.Predicate;

/**
 * Each kind casts data to one fixed type, so a filtered list must hold only that type or apply
 * throws ClassCastException. Any kind other than 8 runs the protocol match.
 */
public final class InventoryFilterPredicate implements Predicate<Object> {

    // Selects which inventory check is applied to the item.
    public final int kind;

    public InventoryFilterPredicate(int kind) {
        this.kind = kind;
    }

    /**
     * Difference between timeStamp and the current time, as computed by
     * Common.getTimesDifferenceInDouble.
     */
    public static double secondsSince(final String timeStamp) {
        return Common.getTimesDifferenceInDouble(timeStamp, Common.getCurrentTime(Calendar.getInstance()));
    }

    @Override
    public boolean test(Object data) {
        switch (kind) {
            case 8:
                // Keeps only countries flagged virtual, with no helper involved.
                return ((com.lorrovia.core.models.Country) data).isVirtual();
            case 9:
            default:
                return AtomManager.isFreemiumRecommendedProtocol((Protocol) data);
        }
    }
}
