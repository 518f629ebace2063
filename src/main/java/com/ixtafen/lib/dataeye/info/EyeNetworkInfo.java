/*
 * Holds a snapshot of network state that callers fill in through setters: a type label, the SIM
 * operator name, a VPN-use flag, one flag per transport kind, and availability. Nothing here
 * detects the state. The strings start empty and every flag starts false, so an unset field reads
 * as "" or false.
 */
package com.ixtafen.lib.dataeye.info;

public final class EyeNetworkInfo {
    private String networkType = "";
    private String simOperatorName = "";
    private boolean useVPN;
    /**
     * Kept apart from useVPN, and each has its own setter, so the two flags can disagree.
     */
    private boolean transportVPN;
    private boolean transportCellular;
    private boolean transportWifi;
    private boolean transportBluetooth;
    /**
     * Its getter is isAvailable() but its setter is setAvailable(), not setIsAvailable().
     */
    private boolean isAvailable;

    public void setNetworkType(String type) {
        this.networkType = type;
    }

    public void setSimOperatorName(String name) {
        this.simOperatorName = name;
    }

    public void setUseVPN(boolean value) {
        this.useVPN = value;
    }

    public void setTransportVPN(boolean value) {
        this.transportVPN = value;
    }

    public void setTransportCellular(boolean value) {
        this.transportCellular = value;
    }

    public void setTransportWifi(boolean value) {
        this.transportWifi = value;
    }

    public void setTransportBluetooth(boolean value) {
        this.transportBluetooth = value;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public boolean getUseVPN() {
        return useVPN;
    }

    public boolean getTransportVPN() {
        return transportVPN;
    }

    public boolean getTransportCellular() {
        return transportCellular;
    }

    public boolean getTransportWifi() {
        return transportWifi;
    }

    public boolean getTransportBluetooth() {
        return transportBluetooth;
    }

    public boolean isAvailable() {
        return isAvailable;
    }
}
