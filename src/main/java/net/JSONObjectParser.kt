/*
 * Provides the RxHttp parser that asJSONObject calls, turning a checked response body into a
 * JSONObject.
 */
package net

import java.io.IOException
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.exception.ExceptionHelper
import rxhttp.wrapper.parse.AbstractParser
import rxhttp.wrapper.utils.LogUtil

@Parser(name = "JSONObject")
class JSONObjectParser : AbstractParser<JSONObject>() {

  @Throws(IOException::class)
  override fun onParse(response: Response): JSONObject {
    val body: ResponseBody = ExceptionHelper.throwIfFatal(response)
    LogUtil.log(response, isOnResultDecoder(response), null)
    // A body that is not a JSON object makes this constructor throw JSONException.
    return JSONObject(body.string())
  }
}
