package com.welrevo.ricar.escala_berg;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.welrevo.ricar.escala_berg.BD.AppDataBase;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

// Shared by the tests: the app's AsyncTasks run on real background threads, their results come back on the main looper.
public class Apoio_Testes {

    // The app's database as the activities open it; the tests read it on the main thread.
    public static AppDataBase bd(Context contexto) {
        // The file is "bd_berg", as in the activities, so the tests see what the app wrote.
        // Main-thread queries let the tests read it directly.
        return Room.databaseBuilder(contexto.getApplicationContext(), AppDataBase.class, "bd_berg").allowMainThreadQueries().build();
    }

    // Runs the main looper until the condition holds (at most 5 s).
    public static void esperar(BooleanSupplier condicao) {
        // 100 rounds of 50 ms make the 5 s limit.
        for (int i = 0; i < 100 && !condicao.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle runs results posted during the final sleep before the check.
        ShadowLooper.idleMainLooper();
        if (!condicao.getAsBoolean()) throw new AssertionError("condição não cumprida em 5 s");
    }

    // Lets the app's AsyncTasks end (they run one after another), with what their results start in turn.
    public static void esperar_tarefas() {
        // The empty task queues behind every AsyncTask already on the serial executor, so get()
        // returns once they have ended. Three rounds cover results that start further tasks.
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> fim = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(fim);
            try {
                fim.get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    // The text of a TextView under v.
    public static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
