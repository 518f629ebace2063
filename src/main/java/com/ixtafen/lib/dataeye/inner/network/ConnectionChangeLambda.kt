package com.ixtafen.lib.dataeye.inner.network

/**
 * Adapts a two-argument listener to a one-argument callback, dropping the detail string.
 */
internal class ConnectionChangeLambda(val callback: (Boolean) -> Unit) : (Boolean, String) -> Unit {
  override fun invoke(available: Boolean, detail: String) {
    callback(available)
  }
}
