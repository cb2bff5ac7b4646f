package ui.room.gift.recyclerviewindicator;

/**
 * Told by CirclePageIndicator when its list shows another page or changes its scroll state.
 */
public interface IndicatorPageListener {
    void onPageSelected(int page);

    void onPageScrollStateChanged(int state);
}
