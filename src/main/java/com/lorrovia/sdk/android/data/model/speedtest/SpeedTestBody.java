/*
 * Holds the deserialized speed-test server list, which callers consume as a queue built lazily
 * from that list.
 */
package com.lorrovia.sdk.android.data.model.speedtest;

import com.lorrovia.sdk.android.data.model.Header;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import com.squareup.moshi.Json;

public class SpeedTestBody {

    @Expose
    @Json(name = "servers")
    @SerializedName("servers")
    private List<Server> servers = null;
    private Header header;
    private transient Queue<Server> serverQueue;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * The first call copies servers into a LinkedList and resets header to a new Header. Later
     * calls return that same queue, so servers already polled stay removed. servers must be
     * non-null at that point, because the LinkedList copy constructor throws NullPointerException
     * on null.
     */
    public Queue<Server> getServerQueue() {
        if (this.serverQueue == null) {
            this.serverQueue = new LinkedList<>(servers);
            this.header = new Header();
        }
        return this.serverQueue;
    }

}
