/*
 * Records an analytics event as a key and a Bundle, stamped with a time stored under
 * "bqLocalTime". The init block first writes the local clock, then replaces both the field and the
 * Bundle entry with the clock plus TimeSync.offset, at once from the cached offset or later from a
 * TimeSyncThread.
 */
package com.ixtafen.lib.dataeye.info

import android.os.Bundle
import com.google.gson.annotations.JsonAdapter
import com.ixtafen.lib.dataeye.inner.network.TimeOffsetLambda
import shared.kit.stats.base.inner.clock.TimeSync
import shared.kit.stats.base.inner.clock.TimeSyncThread

class EventInfo(val key: String, @field:JsonAdapter(BundleTypeAdapter::class) val bundle: Bundle) {

  var time = System.currentTimeMillis()

  init {
    val callback: (Long) -> Unit = {
      time = it
      bundle.putLong("bqLocalTime", time)
    }
    // Written before any sync so the Bundle holds a time even before the callback runs.
    bundle.putLong("bqLocalTime", time)
    val timeCallback = TimeOffsetLambda(callback)
    // Reuse the cached time offset if it was synced within the last minute
    if (TimeSync.lastSync == 0L || System.currentTimeMillis() - TimeSync.lastSync > 60 * 1000L) {
      TimeSyncThread(timeCallback).start()
    } else {
      timeCallback(TimeSync.offset)
    }
  }

}
