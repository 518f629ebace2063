/*
 * Reports connectivity changes to DataEye and describes the current connection. Two sources call
 * DataEye.eventNetwork with the same NetworkState codes: a ConnectivityManager callback for
 * networks that become available or are lost, and a receiver for the legacy connectivity
 * broadcast, which re-queries the state through queryNetworkInfo. queryNetworkInfo reads system
 * services through context, so context must be assigned before the receiver fires or the method is
 * called; the class does not register either listener itself.
 */
package com.ixtafen.lib.dataeye.inner.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import com.ixtafen.lib.dataeye.DataEye
import com.ixtafen.lib.dataeye.anno.NetworkState
import com.ixtafen.lib.dataeye.info.EyeNetworkInfo

internal class NetworkMonitor {
  /**
   * Reading it before assignment throws UninitializedPropertyAccessException.
   */
  lateinit var context: Context

  val connectivityReceiver = ConnectivityReceiver()
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  val networkCallback = NetworkCallbackListener()


  // Network events: SYS_IS_AVAILABLE = connected, SYS_IS_UNAVAILABLE = disconnected
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  internal inner class NetworkCallbackListener : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
      super.onAvailable(network)
      DataEye.eventNetwork(NetworkState.SYS_IS_AVAILABLE)
    }

    override fun onLost(network: Network) {
      super.onLost(network)
      DataEye.eventNetwork(NetworkState.SYS_IS_UNAVAILABLE)
    }

    // Capability changes go to the base class only and produce no event.
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
      super.onCapabilitiesChanged(network, networkCapabilities)
    }
  }

  internal inner class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      if (context != null && intent != null) {
        // The legacy broadcast carries no state of its own; the current state is re-queried and
        // mapped to the same NetworkState codes.
        if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
          val networkInfo = queryNetworkInfo()
          DataEye.eventNetwork(
              if (networkInfo.isAvailable) NetworkState.SYS_IS_AVAILABLE else NetworkState.SYS_IS_UNAVAILABLE)
        }
      }
    }
  }

  fun queryNetworkInfo(): EyeNetworkInfo {
    val info = EyeNetworkInfo()

    // A missing service, or one that is not a ConnectivityManager, yields the default
    // EyeNetworkInfo unchanged.
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return info
    // From Android N the state comes from the active network's capabilities; older versions read
    // the deprecated NetworkInfo of the active network.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      val network = connectivityManager.activeNetwork
      val capabilities = connectivityManager.getNetworkCapabilities(network)
      if (capabilities != null) {
        val isWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        val isCellular = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        val isBluetooth = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        val isVpn = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)

        // Order sets priority: a network with both Wi‑Fi and cellular transports is reported as
        // wifi, and other transports leave networkType at its default.
        when {
          isWifi -> info.networkType = "wifi"
          isCellular -> info.networkType = "cellular"
          isBluetooth -> info.networkType = "bluetooth"
        }

        if (isVpn) {
          info.useVPN = true
        }

        // True when the network declares internet capability, whether or not it has been
        // validated.
        info.isAvailable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        info.simOperatorName = telephonyManager?.simOperatorName
      }
    } else {
      val activeNetworkInfo = connectivityManager.activeNetworkInfo
      if (activeNetworkInfo != null) {
        // Both flags are required, so a network that is available but still connecting counts as
        // unavailable.
        info.isAvailable = activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected
        info.networkType = activeNetworkInfo.typeName
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        info.simOperatorName = telephonyManager?.simOperatorName
      }
    }
    return info
  }
}
