package com.lorrovia.core.models

/**
 * Base hosts and the access-token path of the API.
 */
interface IApiUrlModel {
    var baseUrl: String
    var secondaryBaseUrl: String
    var authAccessToken: String
}
