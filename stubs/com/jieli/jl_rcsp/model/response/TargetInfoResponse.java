package com.jieli.jl_rcsp.model.response;

// Stands in for the vendor SDK's target info: what a watch says about itself once connected.
public class TargetInfoResponse {
    private final String name;
    private final String versionName;
    private final int sdkType;
    private final String edrAddr;
    private final boolean bleOnly;

    public TargetInfoResponse(String name, String versionName, int sdkType, String edrAddr, boolean bleOnly) {
        this.name = name;
        this.versionName = versionName;
        this.sdkType = sdkType;
        this.edrAddr = edrAddr;
        this.bleOnly = bleOnly;
    }

    public String getName() {
        return name;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getSdkType() {
        return sdkType;
    }

    public String getEdrAddr() {
        return edrAddr;
    }

    public boolean isBleOnly() {
        return bleOnly;
    }
}
