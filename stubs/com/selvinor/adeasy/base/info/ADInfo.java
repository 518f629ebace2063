// Stand-in for the ADEasy ad SDK's ad info: the group (ad platform) and type of the ad an event is about.
package com.selvinor.adeasy.base.info;

public class ADInfo {
    private final String group;
    private final String type;

    public ADInfo(String group, String type) {
        this.group = group;
        this.type = type;
    }

    public String getGroup() {
        return group;
    }

    public String getType() {
        return type;
    }
}
