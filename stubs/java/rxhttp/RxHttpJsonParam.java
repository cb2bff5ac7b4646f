/*
 * Stand-in for RxHttp's RxHttpJsonParam (see RxHttp): a POST whose parameters go out as one JSON
 * object.
 */
package rxhttp;

import rxhttp.wrapper.param.Param;

public class RxHttpJsonParam extends RxHttp<RxHttpJsonParam> {
    RxHttpJsonParam(Param<?> param) {
        super(param);
    }
}
