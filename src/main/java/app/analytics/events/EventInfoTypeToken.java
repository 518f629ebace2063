/*
 * Captures the generic type List<EventInfo> so Gson can deserialize JSON arrays into that list.
 */
package app.analytics.events;

import com.ixtafen.lib.dataeye.info.EventInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class EventInfoTypeToken extends TypeToken<List<EventInfo>> {
}
