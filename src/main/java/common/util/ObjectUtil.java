package common.util;

import java.util.Collection;

public class ObjectUtil {

    // 判断null

    /**
     * 判断对象是否为空
     *
     * @param object 待判断对象
     * @return 是否为空, 为空 {@code true}, 否则{@code false}.
     */
    public static <T> boolean isEmpty(T object) {
        if (object instanceof CharSequence) return ((CharSequence) object).length() == 0;
        return isNull(object);
    }

    /**
     * 判断集合是否为空
     *
     * @param obj 待判断集合
     * @return 是否为空, 为空 {@code true}, 否则{@code false}.
     */
    public static <T> boolean isCollectionEmpty(Collection<T> obj) {
        return isNull(obj) || obj.size() == 0;
    }

    /**
     * 判断集合是否非空
     *
     * @param obj 待判断集合
     * @return 是否为空, 不为空 {@code true}, 否则{@code false}.
     */
    public static <T> boolean isCollectionNotEmpty(Collection<T> obj) {
        return !isCollectionEmpty(obj);
    }

    /**
     * 判断对象是否为null
     *
     * @param object 待判断对象
     * @return 对象是否为null, 为null {@code true}, 否则{@code false}.
     */
    public static <T> boolean isNull(T object) {
        return object == null;
    }
}
