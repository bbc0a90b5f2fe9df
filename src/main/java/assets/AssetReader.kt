package assets

import android.content.Context
import java.io.IOException

object AssetReader {

    /**
     * The text of an asset file, or null when it can't be read.
     */
    fun readAsset(context: Context, fileName: String): String? =
        try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            null
        }
}
