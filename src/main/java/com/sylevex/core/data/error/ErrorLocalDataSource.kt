/*
 * Loads the error catalogue as Errors. It prefers a JSON copy saved in Storage under
 * key_troubleshoot_errors_v1 and otherwise reads a bundled asset chosen by the current language.
 * saveErrors writes a list under that same key, so later getErrors calls read the stored copy
 * instead of the asset. Both sources are parsed with Gson as an array of Error.
 */
package com.sylevex.core.data.error

import android.content.Context
import assets.AssetReader
import app.storage.Storage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylevex.core.model.Error
import com.sylevex.core.model.Errors
import java.lang.reflect.Type

class ErrorLocalDataSource(
    private val context: Context,
    private val storage: Storage,
    private val gson: Gson
) {

    /**
     * listType is used to serialize the saved list, and assetsType parses both stored and asset
     * JSON. These match because Gson writes a list as a JSON array.
     */
    private val listType: Type = object : TypeToken<ArrayList<Error>>() {}.type
    private val assetsType: Type = object : TypeToken<Array<Error>>() {}.type

    private fun getErrorsFromJson(errorsJson: String): Errors {
        val errors = ArrayList<Error>()
        val errorArray = gson.fromJson<Array<Error>>(errorsJson, assetsType)
        errors.addAll(errorArray)
        return Errors(errors)
    }

    /**
     * A language code outside the mapped ones, for example "it", keeps the default errors.json. A
     * null asset read yields null rather than an empty Errors.
     */
    private fun getLocalErrors(): Errors? {
        var fileName = "errors.json"
        val currentLanguage = storage.getString("key_current_language", "en")
        when (currentLanguage) {
            "en" -> fileName = "errors.json"
            "de" -> fileName = "errors_de.json"
            "pt" -> fileName = "errors_pt-rPT.json"
            "fr" -> fileName = "errors_fr.json"
            "ja" -> fileName = "errors_ja.json"
            "ru" -> fileName = "errors_ru.json"
            "es" -> fileName = "errors_es.json"
            "tr" -> fileName = "errors_tr.json"
        }

        val assetText = AssetReader.readAsset(context, fileName)
        return if (assetText != null) {
            getErrorsFromJson(assetText)
        } else null
    }

    fun getErrors(): Errors? {
        // An empty stored string means nothing has been saved yet, and it sends the lookup to the
        // bundled asset.
        val errorsJson = storage.getString("key_troubleshoot_errors_v1", "")
        if (errorsJson.isNotEmpty()) {
            return getErrorsFromJson(errorsJson)
        }
        return getLocalErrors()
    }

    fun saveErrors(errors: ArrayList<Error>): ArrayList<Error> {
        storage.setString("key_troubleshoot_errors_v1", gson.toJson(errors, listType))
        return errors
    }
}
