/*
 * Declares native getters, each returning one string from native code; they are instance methods,
 * so calling them needs an instance.
 */
package com.sylevex.core.util

class EncryptedKeys {
    external fun getAtomSecret(): String
    external fun getIV(): String
    external fun getHex(): String
    external fun getMixpanelKeyProduction(): String
    external fun getRSAPrivateKeyNew(): String
}
