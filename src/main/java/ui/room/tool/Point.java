/*
 * Mutable integer x and y pair used as the Bézier animation value.
 */
package ui.room.tool;

public class Point {
    public int x;
    public int y;

    public Point(){

    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
