/*
 * Stand-in for RxHttp (com.github.liujingxing.rxhttp), which no registry here serves: the members
 * the app calls, doing real HTTP with OkHttp and handing results out as RxJava 3 Observables.
 */
package rxhttp;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import net.JSONObjectParser;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import rxhttp.wrapper.exception.ExceptionHelper;
import rxhttp.wrapper.param.Param;
import rxhttp.wrapper.parse.Parser;

/**
 * A request being built: get, postJson or postForm, then add parameters and ask for the result
 * as a String or through a parser. The request runs on the io scheduler when subscribed.
 */
public class RxHttp<R extends RxHttp<R>> {
    private static OkHttpClient client = new OkHttpClient();
    private static Function<? super Param<?>, ? extends Param<?>> onParamAssembly;

    protected final Param<?> param;

    protected RxHttp(Param<?> param) {
        this.param = param;
    }

    public static void init(OkHttpClient okHttpClient, boolean debug) {
        client = okHttpClient;
    }

    /** Applied to every request when it is sent, e.g. to add the common headers. */
    public static void setOnParamAssembly(Function<? super Param<?>, ? extends Param<?>> assembly) {
        onParamAssembly = assembly;
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(Param.get(url));
    }

    public static RxHttpJsonParam postJson(String url) {
        return new RxHttpJsonParam(Param.postJson(url));
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(Param.postForm(url));
    }

    @SuppressWarnings("unchecked")
    public R add(String key, Object value) {
        param.add(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addAll(Map<String, ?> map) {
        param.addAll(map);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addHeader(String key, String value) {
        param.addHeader(key, value);
        return (R) this;
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.fromCallable(() -> {
            if (onParamAssembly != null) {
                try {
                    onParamAssembly.apply(param);
                } catch (Throwable e) {
                    throw new IOException(e);
                }
            }
            Response response = client.newCall(param.buildRequest()).execute();
            return parser.onParse(response);
        }).subscribeOn(Schedulers.io());
    }

    public Observable<String> asString() {
        return asParser(response -> ExceptionHelper.throwIfFatal(response).string());
    }

    /** The parser the app declares with @Parser(name = "JSONObject"). */
    public Observable<JSONObject> asJSONObject() {
        return asParser(new JSONObjectParser());
    }

    public static class RxHttpNoBodyParam extends RxHttp<RxHttpNoBodyParam> {
        RxHttpNoBodyParam(Param<?> param) {
            super(param);
        }
    }

    public static class RxHttpFormParam extends RxHttp<RxHttpFormParam> {
        RxHttpFormParam(Param<?> param) {
            super(param);
        }

        public RxHttpFormParam addFile(String key, File file) {
            param.addFile(key, file);
            return this;
        }
    }
}
