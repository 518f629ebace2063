// Stand-in for the ADEasy ad SDK's per-platform config: the ad slots the app sets up for one group.
package com.selvinor.adeasy.base.info.config.base;

import java.util.ArrayList;
import java.util.List;

public class PlatformConfig {
    public static final String PARAMETER_BANNER_WIDTH = "banner_width";
    public static final String PARAMETER_BANNER_HEIGHT = "banner_height";

    private final List<AdParameter> parameters = new ArrayList<>();

    public PlatformConfig addParameter(String code, String type) {
        return addParameter(new AdParameter(code, type));
    }

    public PlatformConfig addParameter(AdParameter parameter) {
        parameters.add(parameter);
        return this;
    }

    /** The slots of the given type, heaviest first. */
    public List<AdParameter> parameterValues(String type) {
        List<AdParameter> list = new ArrayList<>();
        for (AdParameter parameter : parameters) {
            if (type.equals(parameter.type)) {
                list.add(parameter);
            }
        }
        list.sort((a, b) -> b.weight - a.weight);
        return list;
    }
}
