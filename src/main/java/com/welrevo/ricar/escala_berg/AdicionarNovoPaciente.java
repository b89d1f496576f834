/*
 * Shows a screen whose birth-date field starts at today's date, and tapping the field opens a date
 * picker whose choice replaces the text as day/month/year. The fields year, month and dayOfMonth
 * are filled once in onCreate and seed every dialog. A selection only changes the text and not
 * these fields, so the picker always reopens at the date the screen was created.
 */
package com.welrevo.ricar.escala_berg;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class AdicionarNovoPaciente extends Activity {
    private TextView textViewDataNascimento;
    int year;
    int month;
    int dayOfMonth;
    Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adicionar_novo_paciente);

        calendar = Calendar.getInstance();
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        // Calendar.MONTH counts from 0 (January is 0), so it is raised by one for display; for
        // example, March is read as 2 and shown as 3.
        month++;

        textViewDataNascimento = findViewById(R.id.textViewDataNascimento);
        textViewDataNascimento.setText(dayOfMonth + "/" + month + "/" + year);
        textViewDataNascimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // month is stored 1-based, the dialog expects it 0-based
                new DatePickerDialog(AdicionarNovoPaciente.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The picker also reports 0-based months, so one is added here; choosing 5
                        // July 2000 gives month 6 and the text "5/7/2000", with no zero padding.
                        textViewDataNascimento.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    }
                }, year, month - 1, dayOfMonth).show();
            }
        });
    }
}
