/*
 * Alternates a boolean tick on a Handler: true when a scan period starts and false when a sleep
 * period starts. Each step schedules the next one after the current period's length.
 */
package com.beltarex.ducklib.bt;

import android.os.Handler;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

public class ScanClock {

    private final Subject<Boolean> clockSubject = PublishSubject.create();
    /**
     * A Handler made without a Looper binds to the constructing thread's Looper, so the clock must
     * be created on a thread that has one.
     */
    private final Handler handler = new Handler();
    private final DucklibBluetoothConfiguration config;
    private Runnable nextStep;
    private long scanPeriod;
    private long sleepPeriod;

    public ScanClock(DucklibBluetoothConfiguration config) {
        this.config = config;
        resetPeriodsToDefault();
        // The cycle starts at construction; with a 10000 ms scan and a 5000 ms sleep, the ticks
        // are true at 0, false at 10000 and true at 15000.
        scan();
    }

    private void scan() {
        clockSubject.onNext(true);
        nextStep = new Runnable() {
            @Override
            public void run() {
                sleep();
            }
        };
        handler.postDelayed(nextStep, scanPeriod);
    }

    private void sleep() {
        clockSubject.onNext(false);
        nextStep = new Runnable() {
            @Override
            public void run() {
                scan();
            }
        };
        handler.postDelayed(nextStep, sleepPeriod);
    }

    public Observable<Boolean> asObservable() {
        return clockSubject;
    }

    public void resetPeriodsToDefault() {
        this.scanPeriod = config.getScanPeriodMilliseconds();
        this.sleepPeriod = config.getSleepPeriodMilliseconds();
    }

    /**
     * New periods apply from the next scheduled step, not to the one already posted.
     */
    public void setPeriods(int scanPeriod, int sleepPeriod) {
        this.scanPeriod = scanPeriod;
        this.sleepPeriod = sleepPeriod;
    }

    public void start() {
        handler.removeCallbacks(nextStep);
        scan();
    }

    public void stop() {
        handler.removeCallbacks(nextStep);
    }
}
