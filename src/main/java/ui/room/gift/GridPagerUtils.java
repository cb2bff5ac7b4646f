package ui.room.gift;

import java.util.List;

/**
 * Lays a list out for a paged grid.
 */
public class GridPagerUtils {

    public static <T> List<T> transform(TwoRowDataTransform<T> transform, List<T> list) {
        return transform.transform(list);
    }
}
