/*
 * Stores and loads strings as files inside the app's private files directory, keyed by file name.
 * create writes, and read returns the contents. updateFile replaces a file by deleting and
 * recreating it, and deleteFile removes it.
 */
package com.lorrovia.sdk.android

import android.content.Context

import com.lorrovia.sdk.android.common.logD

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

class OfflineDataProvider(private val context: Context) {

    private fun getFile(fileName: String): File =
        File(context.filesDir.toString() + File.separator + fileName)

    /**
     * Returns false if the file cannot be opened or the write fails. A null jsonString still
     * creates or truncates the file and returns true, leaving it empty.
     */
    fun create(fileName: String, jsonString: String?): Boolean {
        val stream = try {
            FileOutputStream(getFile(fileName))
        } catch (e: FileNotFoundException) {
            return false
        }
        try {
            if (jsonString != null) {
                stream.write(jsonString.toByteArray())
            }
        } catch (e: IOException) {
            return false
        } finally {
            stream.close()
        }
        return true
    }

    @Throws(IOException::class)
    fun read(fileName: String): String? {
        val inputStream = try {
            FileInputStream(getFile(fileName))
        } catch (e: FileNotFoundException) {
            return null
        }
        val inputStreamReader = InputStreamReader(inputStream)
        val bufferedReader = BufferedReader(inputStreamReader)
        val stringBuilder = StringBuilder()
        try {
            var receiveString: String? = bufferedReader.readLine()
            while (receiveString != null) {
                stringBuilder.append(receiveString)
                receiveString = bufferedReader.readLine()
            }
        } catch (e: IOException) {
            return null
        } finally {
            inputStream.close()
            inputStreamReader.close()
            bufferedReader.close()
        }
        return stringBuilder.toString()
    }

    /**
     * An absent file counts as already deleted, so this returns true.
     */
    fun deleteFile(fileName: String): Boolean =
        if (isFilePresent(fileName))
            getFile(fileName).deleteRecursively()
        else
            true

    /**
     * The delete result is ignored because create truncates the file anyway.
     */
    fun updateFile(fileName: String, jsonString: String?) {
        getFile(fileName).deleteRecursively()
        if (create(fileName, jsonString))
            logD("Data successfully stored in local file: $fileName")
        else
            logD("Error in saving countries to local file: $fileName")
    }

    fun isFilePresent(fileName: String): Boolean = getFile(fileName).exists()
}
