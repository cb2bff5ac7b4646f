/*
 * Shows CityPickerDialog over a bare Robolectric activity and turns its province and city wheels
 * with synthetic touch drags. Each confirmed pair is collected through the listener, and the tests
 * check the collected value and that confirming closes the dialog.
 */
package ui.user.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mixiu.naixi.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityPickerDialogTest {
    /**
     * Each confirmed choice is appended as "province city", so the list's toString shows both how
     * many reports came and what each one held.
     */
    private final List<String> chosen = new ArrayList<>();
    private CityPickerDialog dialog;

    @Before
    public void showDialog() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = new CityPickerDialog(activity);
        dialog.setOnCityChosenListener((province, city) -> chosen.add(province + " " + city));
        dialog.show();
    }

    /**
     * Drags a wheel up by the given number of its rows (36dp each), as a finger would.
     */
    private void turn(int wheelId, int rows) {
        View wheel = dialog.findViewById(wheelId);
        // The drag starts at y 1000 and ends rows × 36dp higher, in pixels. For example, 18 rows
        // at density 1 ends at 1000 − 648 = 352. WheelPicker advances one item for each full
        // itemHeight of 36dp dragged upward, so the wheel lands rows items further on.
        float end = 1000 - rows * 36 * wheel.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, end, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, end, 0));
    }

    @Test
    public void choosingAProvinceListsItsCities() {
        turn(R.id.wp_province, 18);
        turn(R.id.wp_city, 1);
        dialog.findViewById(R.id.btn_ok).performClick();

        assertEquals("[广东 深圳]", chosen.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aMunicipalityIsItsOnlyCity() {
        // A municipality's city wheel holds only one entry, so the three-row drag cannot move past
        // it when the wheel is not cyclic, and the same name is reported twice.
        turn(R.id.wp_province, 8);
        turn(R.id.wp_city, 3);
        dialog.findViewById(R.id.btn_ok).performClick();

        assertEquals("[上海 上海]", chosen.toString());
    }
}
