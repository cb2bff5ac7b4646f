/*
 * Modal wheel picker for a birth date between 1960 and 2020. The wheel's selection listener keeps
 * the latest pick in selectedDate as {year, month, day}. The OK button hands that array to the
 * registered BirthdayListener and then dismisses; Cancel closes without notifying. The listener is
 * read only when OK is pressed, so it may be set before or after the dialog is shown.
 */
package ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.itheima.wheelpicker.widgets.WheelDatePicker;
import com.mixiu.naixi.R;

import java.util.Calendar;
import java.util.Date;

public class BirthdayDialog extends androidx.appcompat.app.AlertDialog {

    private static final String TAG = BirthdayDialog.class.getSimpleName();

    private TextView okButton;
    private TextView cancelButton;
    private WheelDatePicker picker;

    /**
     * 默认2000年1月1号
     */
    private int[] selectedDate = new int[]{2000, 1, 1};

    private BirthdayListener listener;

    public BirthdayDialog(@NonNull Context context) {
        super(context);
    }

    public void setBirthdayListener(BirthdayListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_birthday);

        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        picker = findViewById(R.id.wdp_day);

        // Back press cannot close the dialog, so it ends only through OK or Cancel.
        setCancelable(false);
        picker.setIndicator(true);
        picker.setVisibleItemCount(5);
        picker.setYearStart(1960);
        picker.setYearEnd(2020);
        // Opens on January 2000 to match the default selectedDate, so pressing OK without
        // scrolling reports {2000, 1, 1}.
        picker.setYearAndMonth(2000,1);
        picker.setOnDateSelectedListener(new WheelDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(WheelDatePicker picker, Date date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar months run 0–11, hence the +1: picking 5 March gives MONTH 2 and stores
                // {year, 3, 5}. A new array is built on each pick, so an array already handed to
                // the listener is not changed by later scrolling.
                selectedDate = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)};
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BirthdayDialog.this.cancel();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, OK only closes the dialog.
                if (listener != null) {
                    listener.onDateSelected(selectedDate);
                }
                BirthdayDialog.this.dismiss();
            }
        });
    }

    //日期选取监听器
    public interface BirthdayListener {
        /**
         * date holds {year, month 1–12, day of month}.
         */
        void onDateSelected(int[] date);
    }
}
