package ui.teen;

import android.content.Intent;
import android.os.Bundle;

import com.mixiu.naixi.R;

import common.base.BaseActivity;

import ui.view.TitleView;

/**
 * Shown while teen mode is on. Its button turns teen mode off with the password
 * (SetPasswordActivity, type 4) and then enters the app again from its launcher.
 */
public class TeenagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_teenager);
        new TitleView(this, R.string.teen_mode, false);
        findViewById(R.id.teen_close).setOnClickListener(v -> {
            Intent intent = new Intent(this, SetPasswordActivity.class);
            intent.putExtra("type", 4);
            startActivityForResult(intent, 88);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 88 && resultCode == RESULT_OK) {
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
            finish();
        }
    }
}
