/*
 * Lets the user pick a province and then a city on two wheel pickers, then reports both names.
 * onCreate wires the buttons before loadCityData reads a JSON asset into CityInfo objects, fills
 * the province wheel and seeds the city wheel with the first province's first city. Choosing a
 * province rebuilds cityNames from that province. Confirm maps each wheel's current position back
 * into provinceNames and cityNames and passes both names to the listener.
 */
package ui.user.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.itheima.wheelpicker.WheelPicker;
import com.mixiu.naixi.R;

import entity.CityInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityPickerDialog extends AlertDialog implements View.OnClickListener {
    private static final String TAG = CityPickerDialog.class.getSimpleName();
    private final Context context;
    private OnCityChosenListener listener;
    private WheelPicker provincePicker;
    private WheelPicker cityPicker;
    private TextView confirmButton;
    private TextView cancelButton;
    /**
     * Keeps the JSON order, so index i matches provinceNames.get(i) and the province wheel
     * position.
     */
    private List<CityInfo> provinces;
    private final ArrayList<String> provinceNames = new ArrayList<>();
    /**
     * One list is reused for every province: the selection listener clears it, refills it and
     * hands it to the city wheel again.
     */
    private final ArrayList<String> cityNames = new ArrayList<>();

    public CityPickerDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Must run after onCreate has found the pickers, because it sets their data and listener. An
     * IOException is only printed, which leaves both wheels empty.
     */
    private void loadCityData() {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            InputStream inputStream = context.getAssets().open("china_city_data.json");
            byte[] buffer = new byte[1024];
            int count;
            // Copies the asset in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((count = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            inputStream.close();

            Gson gson = new Gson();
            String cityDataString = output.toString("UTF-8");
            CityInfo[] jsonBeans = gson.fromJson(cityDataString, CityInfo[].class);
            provinces = Arrays.asList(jsonBeans);
            for (int i = 0; i < provinces.size(); i++) {
                provinceNames.add(provinces.get(i).getName());
            }
            provincePicker.setData(provinceNames);
            // Needs at least one province with at least one city in the asset. The wheel starts on
            // the first province, so this entry matches it until another province is chosen.
            cityNames.add(provinces.get(0).getCityList().get(0).getName());
            cityPicker.setData(cityNames);
            cityPicker.setCyclic(false);
            //设置数据选择监听
            provincePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    // Uses the wheel's own position rather than the position parameter to index
                    // provinces; both lists share the same order.
                    int currentItemPosition = picker.getCurrentItemPosition();
                    cityNames.clear();
                    CityInfo province = provinces.get(currentItemPosition);
                    String provinceCode = province.getId();
                    //这几个代码直接以省名作为唯一的城市
                    if (provinceCode.equals("110000")
                            || provinceCode.equals("310000")
                            || provinceCode.equals("120000")
                            || provinceCode.equals("500000")
                            ) {
                        cityNames.add(province.getName());
                    } else {
                        for (int i = 0; i < provinces.get(currentItemPosition).getCityList().size(); i++) {
                            cityNames.add(provinces.get(currentItemPosition).getCityList().get(i).getName());
                        }
                    }
                    //更新城市列表
                    cityPicker.setData(cityNames);
                }

            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnCityChosenListener(OnCityChosenListener listener) {
        this.listener = listener;
    }

    /**
     * The confirm case has no break, so after reporting it falls through into the cancel case and
     * both buttons dismiss the dialog. With no listener set, confirm just dismisses.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (listener != null) {
                    // Both positions index the lists last given to the wheels, so the city name
                    // belongs to the province shown at that moment.
                    listener.onCityChosen(provinceNames.get(provincePicker.getCurrentItemPosition()),
                            cityNames.get(cityPicker.getCurrentItemPosition()));
                }
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_location);
        provincePicker = findViewById(R.id.wp_province);
        cityPicker = findViewById(R.id.wp_city);
        confirmButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        loadCityData();
    }

    /**
     * 设置城市选中事件的回调
     */
    public interface OnCityChosenListener {
        /**
         * 选定省份和城市回调
         *
         * @param province 省份
         * @param city     城市
         */
        void onCityChosen(String province, String city);
    }
}
