package ui.room.gift;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders a list for a horizontal grid of two rows, which fills column by column: each page of
 * 2 × columns items is read row by row, and a short last page is padded with nulls so that every
 * page keeps its columns. With 4 columns, items 0-7 of a page come out as 0 4 1 5 2 6 3 7.
 */
public class TwoRowDataTransform<T> {
    private final int columns;

    public TwoRowDataTransform(int columns) {
        this.columns = columns;
    }

    List<T> transform(List<T> list) {
        int pageSize = 2 * columns;
        int pages = (list.size() + pageSize - 1) / pageSize;
        List<T> result = new ArrayList<>(pages * pageSize);
        for (int page = 0; page < pages; page++) {
            for (int column = 0; column < columns; column++) {
                for (int row = 0; row < 2; row++) {
                    int index = page * pageSize + row * columns + column;
                    result.add(index < list.size() ? list.get(index) : null);
                }
            }
        }
        return result;
    }
}
