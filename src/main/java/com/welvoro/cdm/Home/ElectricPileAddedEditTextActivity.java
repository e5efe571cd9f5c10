/*
 * Takes a pile number typed by the user and opens the private pile binding screen with it,
 * forwarding the Type extra this screen was started with.
 */
package com.welvoro.cdm.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;

/**
 * 输入电桩编号添加电桩，交给私桩绑定页（Type "B"）填写备注并绑定
 */
public class ElectricPileAddedEditTextActivity extends BaseActivity implements View.OnClickListener {

    private EditText editNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_pile_added_edit_text);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("添加电桩");
        editNumber = findViewById(R.id.edit_number);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String number = editNumber.getText().toString().trim();
        // The input is trimmed first, so entries made only of whitespace are rejected with a
        // toast.
        if (number.equals("")) {
            toast("请输入电桩编号");
            return;
        }
        Intent intent = new Intent(this, PrivatePileBindingActivity.class);
        // Only the number is known here, so name, url, model and powers are sent as empty strings.
        intent.putExtra("name", "");
        intent.putExtra("eqnumber", number);
        intent.putExtra("url", "");
        intent.putExtra("model", "");
        intent.putExtra("powers", "");
        intent.putExtra("Type", getIntent().getStringExtra("Type"));
        startActivity(intent);
        // The keyboard is closed and this screen is finished, so pressing back on the binding
        // screen skips the number entry.
        closeInput();
        finish();
    }
}
