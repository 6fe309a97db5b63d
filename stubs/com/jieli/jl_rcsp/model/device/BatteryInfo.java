package com.jieli.jl_rcsp.model.device;

// Stands in for the vendor SDK's battery state: the level in percent.
public class BatteryInfo {
    private final int battery;

    public BatteryInfo(int battery) {
        this.battery = battery;
    }

    public int getBattery() {
        return battery;
    }
}
