// Stand-in for the ADEasy ad SDK's ad slot: a placement code, its type ("ins", "video", "banner", "splash"), weight and extra string parameters.
package com.selvinor.adeasy.base.info.config.base;

import java.util.HashMap;
import java.util.Map;

public class AdParameter {
    public String code;
    public String type;
    public int weight = 1;
    private final Map<String, String> parameters = new HashMap<>();

    public AdParameter() {
    }

    public AdParameter(String code, String type) {
        this.code = code;
        this.type = type;
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public String getParameter(String key, String defaultValue) {
        String value = parameters.get(key);
        return value != null ? value : defaultValue;
    }
}
