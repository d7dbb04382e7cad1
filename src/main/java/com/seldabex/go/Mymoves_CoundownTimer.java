/*
 * Runs a countdown whose length is chosen on three NumberPickers for hours, minutes and seconds,
 * and shows the time left as hh:mm:ss. The pickers' listeners copy each choice into a field. Start
 * turns the fields into a second count and passes it to Start1, which locks the pickers and runs a
 * CountDownTimer that ticks once a second. Pause cancels the timer, and Resume reads the remaining
 * time back from the display and starts a new timer from it. reset() returns the controls, fields
 * and display to zero, and the stopwatch button switches to the Mymoves_Timer screen.
 */
package com.seldabex.go;

import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

public class Mymoves_CoundownTimer extends ContainerActivity {
    public int counter;
    CountDownTimer countDownTimer;
    Button btStart1, btPause1, btReset1, stopwatch_btn;
    TextView textview;
    /**
     * paused is 0 while running and 1 while paused. hours, min and sec mirror the pickers, and
     * only user changes update them.
     */
    int hours = 0, min = 0, sec = 0, paused = 0, totalSeconds = 0;
    NumberPicker numberpicker_h, numberpicker_m, numberpicker_s;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_mymoves__coundown_timer, containerLayout);
        imageViewMymoves.setImageResource(R.drawable.tab_my_moves_act);
        numberpicker_h = (NumberPicker) findViewById(R.id.numberPicker_hours);
        numberpicker_m = (NumberPicker) findViewById(R.id.numberPicker_min);
        numberpicker_s = (NumberPicker) findViewById(R.id.numberPicker_sec);
        btStart1 = (Button) findViewById(R.id.btStart1);
        btPause1 = (Button) findViewById(R.id.btPause1);
        btReset1 = (Button) findViewById(R.id.btReset1);
        stopwatch_btn = (Button) findViewById(R.id.stopwatch_btn);

        textview = (TextView) findViewById(R.id.tvTimer);
        numberpicker_h.setMinValue(0);
        numberpicker_m.setMinValue(0);
        numberpicker_s.setMinValue(0);
        numberpicker_h.setMaxValue(23);
        numberpicker_m.setMaxValue(59);
        numberpicker_s.setMaxValue(59);
        // Pause and Reset have nothing to act on until a countdown has been started.
        btReset1.setEnabled(false);
        btPause1.setEnabled(false);

        numberpicker_h.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hours = newVal;
            }
        });
        numberpicker_m.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                min = newVal;
            }
        });
        numberpicker_s.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                sec = newVal;
            }
        });

        btStart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pickers cap this at 23*3600 + 59*60 + 59 = 86399 seconds, so the millisecond
                // product in Start1 stays well within int range.
                totalSeconds = hours * 60 * 60 + min * 60 + sec;

                Start1(totalSeconds);
            }
        });

        btPause1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paused == 0) {
                    countDownTimer.cancel();
                    paused = 1;
                    btPause1.setText("Resume");
                } else {
                    btPause1.setText("Pause");
                    paused = 0;
                    // The remaining time is parsed from the display, for example "00:01:30" gives
                    // 90 seconds. This must happen before reset(), which overwrites the display
                    // with 00:00:00.
                    String time1 = textview.getText().toString().trim();
                    String[] split = time1.split(":");
                    String first = split[0];
                    String second = split[1];
                    String third = split[2];
                    reset();
                    int timetoalsecond = Integer.parseInt(first) * 60 * 60 + Integer.parseInt(second) * 60 + Integer.parseInt(third);
                    Start1(timetoalsecond);
                }
            }
        });

        btReset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset();
            }
        });

        stopwatch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Mymoves_CoundownTimer.this, Mymoves_Timer.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public void reset() {
        btStart1.setEnabled(true);
        numberpicker_h.setEnabled(true);
        numberpicker_m.setEnabled(true);
        numberpicker_s.setEnabled(true);
        numberpicker_h.setValue(0);
        numberpicker_m.setValue(0);
        numberpicker_s.setValue(0);
        countDownTimer.cancel();
        totalSeconds = 0;
        // Calling onTick directly with 0 draws 00:00:00 without a timer running.
        countDownTimer.onTick(0);
        // setValue on a picker does not fire its change listener, so the mirrored fields are
        // zeroed here explicitly.
        hours = 0;
        min = 0;
        sec = 0;
        btPause1.setEnabled(false);
        paused = 0;
        btPause1.setText("Pause");

    }

    public void Start1(final int seconds) {
        numberpicker_h.setEnabled(false);
        numberpicker_m.setEnabled(false);
        numberpicker_s.setEnabled(false);
        btStart1.setEnabled(false);
        btReset1.setEnabled(true);
        btPause1.setEnabled(true);
        // One extra second is added because each tick's remaining milliseconds fall just below a
        // whole second and are truncated. For example, 5 seconds becomes 6000 ms, and a first tick
        // near 5999 displays 00:00:05.
        countDownTimer = new CountDownTimer((seconds * 1000) + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 3725 seconds gives hour 1 with 125 seconds left, then minute 2 with
                // 5 seconds left, shown as 01:02:05.
                int second = (int) (millisUntilFinished / 1000);
                int hour = second / 3600;
                second -= 60 * 60 * hour;
                int minute = second / 60;
                second -= minute * 60;
                textview.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second));

            }

            @Override
            public void onFinish() {
                // reset() runs first because its onTick(0) call would otherwise replace the
                // "Completed" text with zeros.
                reset();
                textview.setText("Completed");
                Toast.makeText(Mymoves_CoundownTimer.this, "Completed", Toast.LENGTH_SHORT).show();
                ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                // Plays a one-second pip at volume 100 on the music stream.
                toneG.startTone(ToneGenerator.TONE_CDMA_PIP, 1000);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after Start, so it may still be null here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
