package com.lorrovia.sdk.android.data.model.mixpanel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The analytics events the reseller has turned on.
 */
public class MPBody {

    @SerializedName("mp_event")
    private List<String> mpEvent;

    public List<String> getMpEvent() {
        return mpEvent;
    }
}
