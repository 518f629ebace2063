package com.ixtafen.lib.dataeye.inner.network

/**
 * Adapts a two-argument listener to a one-argument callback, dropping the error string.
 */
internal class ConnectionChangeLambda(val callback: (Boolean) -> Unit) : (Boolean, String) -> Unit {
  override fun invoke(success: Boolean, error: String) {
    callback(success)
  }
}
