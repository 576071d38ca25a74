/* Stand-in for the colour picker (com.azeesoft.lib.colorpicker), which no registry here serves:
 * a small working dialog with red, green and blue sliders and a swatch. */
package com.azeesoft.lib.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerDialog {
    public interface OnColorPickedListener {
        void onColorPicked(int color, String hexVal);
    }

    private final Context context;
    private final SeekBar[] channels = new SeekBar[3];
    private final TextView swatch;
    private OnColorPickedListener listener;

    private ColorPickerDialog(Context context) {
        this.context = context;
        swatch = new TextView(context);
        swatch.setPadding(16, 16, 16, 16);
    }

    public static ColorPickerDialog createColorPickerDialog(Context context) {
        return new ColorPickerDialog(context);
    }

    public void setOnColorPickedListener(OnColorPickedListener listener) {
        this.listener = listener;
    }

    public void setHexaDecimalTextColor(int color) {
        swatch.setTextColor(color);
    }

    private int color() {
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    private String hex() {
        return String.format("#%06X", 0xFFFFFF & color());
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(swatch);
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    swatch.setBackgroundColor(color());
                    swatch.setText(hex());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(channels[i]);
        }
        swatch.setText(hex());
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("OK", (dialog, which) -> {
                    if (listener != null) {
                        listener.onColorPicked(color(), hex());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
