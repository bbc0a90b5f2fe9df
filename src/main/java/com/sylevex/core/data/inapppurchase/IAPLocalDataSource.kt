/*
 * Serves store plans from three places in turn: an in-memory StorePlansResponse, a JSON list under
 * "_store_plans" in PlainStorage, and the bundled storeplans.json asset. getStorePlans fills the
 * memory copy once, reading storage first and falling back to the asset, which is then written
 * back to storage for later reads.
 */
package com.sylevex.core.data.inapppurchase

import android.content.Context
import assets.AssetReader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylevex.core.model.StorePlan
import com.sylevex.core.model.StorePlansResponse
import app.storage.PlainStorage

class IAPLocalDataSource(
    private val context: Context,
    private val storage: PlainStorage,
    val gson: Gson
) {

    /**
     * getStorePlans returns this same instance every call, so callers share its plans list.
     */
    private var cachedStorage = StorePlansResponse(ArrayList())

    fun getLocalStorePlans(): ArrayList<StorePlan> {
        val plans = arrayListOf<StorePlan>()
        val t = object : TypeToken<ArrayList<StorePlan>>() {}.type
        val nodeList = gson.fromJson<List<StorePlan>>(storage.getString("_store_plans", ""), t)
        // orEmpty turns a null parse result into an empty list.
        plans.addAll(nodeList.orEmpty())

        return plans
    }

    fun getStorePlans(): StorePlansResponse {
        // The refill runs only while the cached list is empty, so an empty asset means the lookup
        // repeats on the next call.
        if (cachedStorage.plans.isEmpty()) {
            val localStorePlans = getLocalStorePlans()

            // Fall back to the bundled asset when nothing is stored yet
            if (localStorePlans.isEmpty()) {
                val t = object : TypeToken<ArrayList<StorePlan>>() {}.type
                val response = gson.fromJson<ArrayList<StorePlan>>(
                    AssetReader.readAsset(
                        context,
                        "storeplans.json"
                    ), t
                )

                localStorePlans.addAll(response)

                // Persisting the asset list lets later instances read it from storage without the
                // asset.
                setStoresPlans(response)
            }

            cachedStorage.plans.addAll(localStorePlans)
        }

        return cachedStorage
    }

    /**
     * Overwrites the stored JSON only, so an already filled cachedStorage keeps its old plans.
     */
    fun setStoresPlans(list: ArrayList<StorePlan>) {
        val mType = object : TypeToken<ArrayList<StorePlan>>() {}.type
        val json = gson.toJson(list, mType)
        storage.setString("_store_plans", json)
    }
}
