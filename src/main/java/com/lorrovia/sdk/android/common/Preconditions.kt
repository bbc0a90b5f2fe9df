package com.lorrovia.sdk.android.common

import com.lorrovia.core.exceptions.AtomValidationException
import com.lorrovia.core.models.City
import com.lorrovia.core.models.Country
import com.lorrovia.core.models.Protocol
import com.lorrovia.sdk.android.Errors
import com.lorrovia.sdk.android.ServerFilter

/**
 * Checks on the SDK's inputs; each failure throws AtomValidationException with its error code.
 */
class Preconditions {

    companion object Conditions {

        private fun fail(errorCode: Int, name: String): Nothing {
            val message = Errors.getErrorMessage(errorCode)
            throw AtomValidationException(errorCode, message, IllegalArgumentException("$name: $message"))
        }

        @JvmStatic
        @Throws(AtomValidationException::class)
        fun checkNotNull(value: Any?, name: String, errorCode: Int) {
            if (value == null) fail(errorCode, name)
        }

        @JvmStatic
        @Throws(AtomValidationException::class)
        fun checkNotEmpty(value: String?, name: String, errorCode: Int) {
            if (value.isNullOrEmpty()) fail(errorCode, name)
        }

        /**
         * The protocol must name a protocol slug.
         */
        @JvmStatic
        @Throws(AtomValidationException::class)
        fun checkValidProtocol(protocol: Protocol?, name: String, errorCode: Int) {
            if (protocol?.protocol.isNullOrEmpty()) fail(errorCode, name)
        }

        /**
         * The protocol must be one of the supported ones (5042).
         */
        @JvmStatic
        @Throws(AtomValidationException::class)
        fun checkProtocolSupport(protocols: List<Protocol>?, protocol: Protocol?) {
            checkValidProtocol(protocol, "protocol", Errors._5036)
            if (protocols == null || protocols.none { it.protocol.equals(protocol!!.protocol, ignoreCase = true) }) {
                fail(5042, "protocol")
            }
        }

        /**
         * The country must be one of the inventory's (5035).
         */
        @JvmStatic
        @Throws(AtomValidationException::class)
        fun checkCountrySupport(countries: List<Country>?, country: Country?) {
            if (country == null || countries == null || countries.none { it.country.equals(country.country, ignoreCase = true) }) {
                fail(Errors._5035, "country")
            }
        }

        /**
         * The city must be one of the inventory's (5089).
         */
        @JvmStatic
        @Throws(AtomValidationException::class)
        fun checkCitySupport(cities: List<City>?, city: City?) {
            if (city == null || cities == null || cities.none { it.id == city.id }) {
                fail(5089, "city")
            }
        }

        /**
         * Refuses a protocol that dedicated hosts can't be dialed with, naming it in the message.
         */
        @JvmStatic
        @Throws(AtomValidationException::class)
        fun checkValidDedicatedDNSProtocol(protocol: Protocol?, name: String, errorCode: Int) {
            val message = Errors.getErrorMessage(errorCode).replace("{InvalidProtocolName}", protocol?.protocol ?: "")
            throw AtomValidationException(errorCode, message, IllegalArgumentException("$name: $message"))
        }

        /**
         * Every server filter must name a NAS identifier (5115).
         */
        @JvmStatic
        @Throws(AtomValidationException::class)
        fun checkValidServerFilter(serverFilters: List<ServerFilter>?) {
            serverFilters?.forEach { if (it.nasIdentifier.isEmpty()) fail(5115, "serverFilter") }
        }
    }
}
