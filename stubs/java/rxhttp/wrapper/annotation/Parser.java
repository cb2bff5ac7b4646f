/*
 * Stand-in for RxHttp's @Parser (see rxhttp.RxHttp): names a parser; rxhttp.RxHttp offers the
 * one named "JSONObject" as asJSONObject().
 */
package rxhttp.wrapper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Parser {
    String name();
}
