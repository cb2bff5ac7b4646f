/*
 * Wraps RxHttp GET requests that return a JSON object as RxJava Observables. One pair delivers
 * results on the Android main thread, and the raw pair leaves the thread unchanged. initRxHttp
 * must run first: it installs an OkHttp client with 30-second connect and 300-second read/write
 * timeouts, and registers a hook that adds shared headers, including a bearer token from
 * UserLoginStore.
 */
package net

import common.util.LanguageUtil
import global.AppGlobals
import global.UserLoginStore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import org.json.JSONObject
import rxhttp.RxHttp
import rxhttp.wrapper.ssl.HttpsUtils
import rxhttp.wrapper.param.Param

object DataGet {
  @JvmOverloads
  @JvmStatic
  fun getJsonObject(url: String): Observable<JSONObject> {
    return getJsonObjectWithParams(url)
  }

  @JvmOverloads
  @JvmStatic
  fun getJsonObjectWithParams(
    url: String,
    map: Map<String, Any?> = mutableMapOf(),
  ): Observable<JSONObject> {
    // Entries from map become query parameters. observeOn moves results and errors to the main
    // thread, so subscribers can update views directly.
    return RxHttp.get(url)
      .addAll(map)
      .asJSONObject()
      .observeOn(AndroidSchedulers.mainThread())
  }

  private fun createHttpClient(): OkHttpClient {
    val sslConfig = HttpsUtils.getSslSocketFactory()
    return OkHttpClient.Builder()
      .connectTimeout(30, TimeUnit.SECONDS)
      .readTimeout(300, TimeUnit.SECONDS)
      .writeTimeout(300, TimeUnit.SECONDS)
      .sslSocketFactory(sslConfig.sSLSocketFactory, sslConfig.trustManager)
      .build()
  }

  @JvmOverloads
  @JvmStatic
  fun getRawJsonObject(url: String): Observable<JSONObject> {
    return getRawJsonObjectWithParams(url)
  }

  @JvmOverloads
  @JvmStatic
  fun getRawJsonObjectWithParams(
    url: String,
    map: MutableMap<String, Any?> = mutableMapOf(),
  ): Observable<JSONObject> {
    // Without observeOn, subscribers run on the thread where RxHttp emits.
    return RxHttp.get(url)
      .addAll(map)
      .asJSONObject()
  }

  @JvmStatic
  fun initRxHttp() {
    // The hook reads the token and language each time a request is assembled, so later requests
    // pick up changes.
    RxHttp.init(createHttpClient(), false)
    //全局的、公共的请求参数
    RxHttp.setOnParamAssembly { p: Param<*> ->

      p.addHeader("version", "${AppGlobals.versionCode}")
        .addHeader("channel", "${AppGlobals.channel}")
        .addHeader("devicetype", "android")
        .addHeader("package", AppGlobals.packageName)
        .addHeader("language", LanguageUtil.getLanguage())
        .addHeader("User-Agent", "android")
        .addHeader("Authorization", "Bearer ${UserLoginStore.getToken()}")
    }
  }
}
