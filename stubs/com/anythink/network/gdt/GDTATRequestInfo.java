// Stand-in for the TopOn SDK's GDT request info: the GDT app, unit and ad source ids a splash asks with.
package com.anythink.network.gdt;

public class GDTATRequestInfo {
    public final String appId;
    public final String unitId;
    public String adSourceId;

    public GDTATRequestInfo(String appId, String unitId) {
        this.appId = appId;
        this.unitId = unitId;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
