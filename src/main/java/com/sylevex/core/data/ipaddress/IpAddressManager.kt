/*
 * Gives the manager its own coroutine scope on the IO dispatcher. The SupervisorJob keeps one
 * failed child job from cancelling the scope or its other jobs.
 */
package com.sylevex.core.data.ipaddress

import com.sylevex.core.data.CoroutinesDispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class IpAddressManager(
    private val ipAddressRepository: IpAddressRepository,
    private val dispatcherProvider: CoroutinesDispatcherProvider,
) : CoroutineScope by CoroutineScope(SupervisorJob() + dispatcherProvider.io) {

    fun fetchPublicIp(): Job = launch(dispatcherProvider.io) {
    }
}
