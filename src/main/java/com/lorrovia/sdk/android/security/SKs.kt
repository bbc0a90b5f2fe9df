/*
 * Caches esk and stagingMP from the key source on first read. It decodes strings holding two
 * space-separated int lists by passing both arrays to Dr's native routine.
 */
package com.lorrovia.sdk.android.security

object SKs {

    private var keySource: En = EKs()

    val esk: String by lazy {
        keySource.esk()
    }

    val stagingMP: String by lazy {
        keySource.mp()
    }

    private fun convertToIntArray(str: List<String>): IntArray {
        val intArray = IntArray(str.size)
        for (i in 0 until str.size) {
            intArray[i] = str[i].toInt()
        }
        return intArray
    }

    // Input holds two space-separated int lists joined by "==|=="
    fun decrypt(encrypted: String): String {
        if (keySource is EKs) {
            // Example: "3 9==|==1 2" gives encArr [3,9] and tmpArr [1,2]. A missing separator
            // throws on index 1, and a non-numeric token throws NumberFormatException.
            val encArr = convertToIntArray(encrypted.split("==|==")[0].split(" "))
            val tmpArr = convertToIntArray(encrypted.split("==|==")[1].split(" "))
            return Dr.decrypt(
                encArr,
                tmpArr,
                tmpArr.size
            )
        } else return "test decryption"
    }

}
