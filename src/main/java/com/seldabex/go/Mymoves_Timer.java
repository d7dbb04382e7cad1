/*
 * A stopwatch that shows elapsed time as minutes:seconds:milliseconds. Start records the current
 * uptime and posts runnable, which reposts itself with no delay and redraws the elapsed time each
 * time it runs. Pause folds the current run into TimeBuff and removes the pending callback, and
 * Reset zeros every counter. The timer button switches to the countdown screen.
 */
package com.seldabex.go;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Mymoves_Timer extends ContainerActivity {
    TextView timer;
    Button start, pause, reset, Timer_btn;
    /**
     * MillisecondTime is the length of the current run, and TimeBuff is the total of earlier runs.
     * UpdateTime is their sum, and all of them start at 0.
     */
    long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0L;
    Handler handler;
    int Seconds, Minutes, MilliSeconds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_mymoves__timer, containerLayout);

        imageViewMymoves.setImageResource(R.drawable.tab_my_moves_act);

        timer = (TextView) findViewById(R.id.tvTimer);
        start = (Button) findViewById(R.id.btStart);
        pause = (Button) findViewById(R.id.btPause);
        reset = (Button) findViewById(R.id.btReset);
        Timer_btn = (Button) findViewById(R.id.timer_btn);
        // Created in onCreate, so the Handler is bound to the main thread and runnable may update
        // the TextView directly.
        handler = new Handler();

        Timer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Mymoves_Timer.this, Mymoves_CoundownTimer.class);
                startActivity(intent);
                finish();
            }
        });



        start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StartTime = SystemClock.uptimeMillis();
                handler.postDelayed(runnable, 0);
                start.setEnabled(false);
                // Reset is disabled while running, so it can only clear a paused stopwatch.
                reset.setEnabled(false);
            }
        });
        pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Keeps the time already run. For example, stopping after 1500 ms and then running
                // 700 ms more shows 2200 ms in total.
                TimeBuff += MillisecondTime;
                MillisecondTime = 0L;
                handler.removeCallbacks(runnable);
                start.setEnabled(true);
                reset.setEnabled(true);
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MillisecondTime = 0L;
                StartTime = 0L;
                TimeBuff = 0L;
                UpdateTime = 0L;
                Seconds = 0;
                Minutes = 0;
                MilliSeconds = 0;
                timer.setText("00:00:00");
            }
        });
    }
    public Runnable runnable = new Runnable() {
        public void run() {
            MillisecondTime = SystemClock.uptimeMillis() - StartTime;
            UpdateTime = TimeBuff + MillisecondTime;
            Seconds = (int) (UpdateTime / 1000);
            Minutes = Seconds / 60;
            Seconds = Seconds % 60;
            // For example, 125340 ms gives 125 seconds, so Minutes 2, Seconds 5 and MilliSeconds
            // 340, shown as "2:05:340". Minutes is not wrapped into hours.
            MilliSeconds = (int) (UpdateTime % 1000);
            timer.setText("" + Minutes + ":" + String.format("%02d", Seconds) + ":" + String.format("%03d", MilliSeconds));
            // Reposting with zero delay keeps the display refreshing for as long as the stopwatch
            // runs.
            handler.postDelayed(this, 0);
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the self-reposting loop so it does not continue after the activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
