/*
 * Lets the user view and change the saved font size for item names. onCreate fills the field from
 * the stored font_size, which defaults to "0". The close button only finishes the screen. Submit
 * checks that the text is a non-negative number, commits it and returns to home. The trimmed text
 * is stored as typed rather than the parsed float, so "12.50" is saved as "12.50", not "12.5".
 */
package com.rn.countryliqurenew;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/* Settings of the ordering screen on this device: the font size of the item names (pref font_size, which
 * dish_adapter reads; 0 keeps the layout's size). */
public class menu_screen_settings extends AppCompatActivity {
    EditText et_font_size;
    Button btn_submit, btn_reg_cls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_screen_settings);
        et_font_size = findViewById(R.id.et_font_size);
        btn_submit = findViewById(R.id.btn_submit);
        btn_reg_cls = findViewById(R.id.btn_reg_cls);
        et_font_size.setText(splash.loginPreferences.getString("font_size", "0"));

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 marks input that cannot be parsed. If parseFloat throws (empty text,
                // letters), font_size stays -1 and the negative check below rejects it, just as it
                // rejects a typed "-3". "0" passes, since only values below zero are refused.
                float font_size = -1;
                try {
                    font_size = Float.parseFloat(et_font_size.getText().toString().trim());
                } catch (Exception e) {
                }
                if (font_size < 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Proper Font Size");
                    toast.show();
                } else {
                    splash.loginPrefsEditor.putString("font_size", et_font_size.getText().toString().trim());
                    // commit writes synchronously, so the new value is already stored when home is
                    // started on the next lines.
                    splash.loginPrefsEditor.commit();
                    Toast.makeText(menu_screen_settings.this, "Saved Successfully", Toast.LENGTH_LONG).show();
                    Intent it = new Intent(menu_screen_settings.this, home.class);
                    it.putExtra("frg_flag", "No");
                    startActivity(it);
                    finish();
                }
            }
        });
    }
}
