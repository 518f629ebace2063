package com.ixtafen.mcase.master.utils

import app.core.AppContext
import org.json.JSONObject

/**
 * Online parameters. The code names no server: they come from the asset online_params.json.
 */
object IxtafenParameterOL {
    private var params = JSONObject()

    /**
     * Loads the parameters, then runs the callback.
     */
    fun fetch(callback: () -> Unit) {
        params = AppContext.getContext().assets.open("online_params.json").use {
            JSONObject(it.readBytes().toString(Charsets.UTF_8))
        }
        callback()
    }

    fun getInt(key: String, defaultValue: Int): Int = params.optInt(key, defaultValue)

    fun getString(key: String): String? = if (params.has(key)) params.optString(key) else null
}
