/*
 * Hands its callback the current wall-clock time plus TimeSync.offset.
 */
package com.ixtafen.lib.dataeye.inner.network

import shared.kit.stats.base.inner.clock.TimeSync

internal class TimeOffsetLambda(private val callback: (Long) -> Unit) : (Long) -> Unit {
  override fun invoke(offset: Long) {
    callback(System.currentTimeMillis() + TimeSync.offset)
  }

}
