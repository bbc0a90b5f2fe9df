package com.lorrovia.sdk.android;

/**
 * An experiment the user takes part in, with the base speed its servers are measured against.
 */
public class ExperimentProperties {

    private boolean experimentedUser;
    private double baseSpeed;
    private String baseSpeedSource;

    public boolean isExperimentedUser() {
        return experimentedUser;
    }

    public double getBaseSpeed() {
        return baseSpeed;
    }

    public void setBaseSpeed(double baseSpeed) {
        this.baseSpeed = baseSpeed;
    }

    public void setBaseSpeedSource(String baseSpeedSource) {
        this.baseSpeedSource = baseSpeedSource;
    }
}
