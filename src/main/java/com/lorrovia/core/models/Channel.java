package com.lorrovia.core.models;

import java.util.List;

public class Channel {

    private Integer id;
    private String name;
    private Protocol recommendedProtocol;
    private List<Protocol> protocols;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Protocol getRecommendedProtocol() {
        return recommendedProtocol;
    }

    public void setRecommendedProtocol(Protocol recommendedProtocol) {
        this.recommendedProtocol = recommendedProtocol;
    }

    public List<Protocol> getProtocols() {
        return protocols;
    }

    public void setProtocols(List<Protocol> protocols) {
        this.protocols = protocols;
    }
}
