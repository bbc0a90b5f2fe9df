/*
 * Checks that SpeedTestResponseParser.parseServers turns the servers array into a map keyed
 * speed_test_server_1, speed_test_server_2 and so on, each value being that server's JSON string,
 * which Gson can read back into SpeedTestServer.
 */
package com.sylevex.core.network

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class SpeedTestResponseParserTest {
    private val gson = Gson()

    @Test
    fun parseServersKeysEachServerFromOneWithItsJson() {
        val map = SpeedTestResponseParser(gson).parseServers(
            """{"servers":[{"host":"a.test","port_number":"443","multiport":1},{"host":"b.test"}]}"""
        )
        // Keys count from 1 in array order: two servers give exactly _1 and _2, and the second
        // key's value is the entry with host b.test.
        assertEquals(setOf("speed_test_server_1", "speed_test_server_2"), map.keys)
        val second = gson.fromJson(map["speed_test_server_2"] as String, SpeedTestResponseParser.SpeedTestServer::class.java)
        assertEquals("b.test", second.host)
        assertEquals(1, gson.fromJson(map["speed_test_server_1"] as String, SpeedTestResponseParser.SpeedTestServer::class.java).multiPort)
        // An empty servers array yields an empty map, not an error.
        assertEquals(emptyMap<String, Any?>(), SpeedTestResponseParser(gson).parseServers("""{"servers":[]}"""))
    }
}
