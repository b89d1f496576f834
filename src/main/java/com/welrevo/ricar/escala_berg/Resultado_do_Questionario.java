/*
 * Shows the final score of a completed balance questionnaire and saves that result to a local Room
 * database, either for a patient chosen from a list or for a newly created patient. onCreate opens
 * the database and sums the per-task scores held in pagina_inicial.questionario. It then maps the
 * sum to a feedback text and builds a timestamp string. Saving opens a dialog whose list is filled
 * by a background task; choosing a name or submitting the new-patient form starts another
 * background task that writes one Questionario row and one Respostas row per question. The
 * activity then restarts itself with the save button hidden. Integer flags in PreferencesManager
 * drive an optional chain of TapTargetView hints, where tapping each highlighted target shows the
 * next one.
 */
package com.welrevo.ricar.escala_berg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.welrevo.ricar.escala_berg.BD.AppDataBase;
import com.welrevo.ricar.escala_berg.BD.Pacientes;
import com.welrevo.ricar.escala_berg.BD.Questionario;
import com.welrevo.ricar.escala_berg.BD.Respostas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

public class Resultado_do_Questionario extends Activity {
    public Button buttonGuardarResultado;
    boolean saved = false;
    /**
     * Controls the save button's visibility: "questionario" shows it, "Invisivel" hides it, and
     * any other value leaves it as the layout defines. It comes from the intent extra or the saved
     * instance state and is saved again under the same key.
     */
    public String resultado = " ";
    private ArrayAdapter<String> adapter;
    /**
     * Patient names loaded by AtualizarPacientes. The list view adapter wraps it, and
     * validacao_nome_existente checks new names against it, so it only holds real data after that
     * task has finished.
     */
    private List<String> pacientes = new ArrayList<String>();
    private ListView listView_pacientes;
    private EditText nome_paciente;
    private EditText localidade_paciente;
    private EditText localidade;
    private EditText diagnostico;
    private EditText diagnostico_existente;
    private EditText procurar_paciente_filtro;
    private EditText comentariospacientejaexistente;
    private TextInputLayout InputLayoutComentariosPacienteJaexistente;
    private TextInputLayout InputLayoutPaciente;
    private TextInputLayout InputLayoutLocalidade;
    private TextInputLayout InputLayoutDiagnostico;
    private ImageView cancelar_novo_paciente;
    private ImageView criar_novo_pacinte;
    private ImageView submeter_novo_paciente;
    private Button guardar_resultado;
    private TextView textViewFeedBackResultado;
    private AlertDialog.Builder builder_criar_novo_paciente;
    private AlertDialog.Builder builder_tutorial;
    private AlertDialog.Builder builder_guardar_resultado;
    private AlertDialog dialog_criar_novo_paciente;
    private AlertDialog dialog_tutorial;
    private AlertDialog dialog_guardar_resutlado;
    private View view_criar_novo_paciente;
    private View view_tutorial;
    private View view_guardar_resultado;
    private ImageView imageViewVoltar_pagina_inicial;
    private ImagensUtil imageutils;
    RadioButton radioMasculino;
    RadioButton radioFeminino;
    Bitmap bitmapMasculino;
    Bitmap bitmapFeminino;
    private String path;
    Button buttonCancelarSim;
    Button buttonCancelarNao;
    Button buttonVoltarAtras;
    Calendar calendar;
    /**
     * Date parts shared between atualizar_data_nascimento, atualizar_data_questionario and
     * DataBaseNovoPaciente. Both setters store month already incremented to 1-based, and the age
     * calculation relies on that.
     */
    int dayOfMonth;
    int month;
    int year;
    int hour;
    int minute;
    int second;

    private TextView TextView_Pontuacao;
    private SeekBar seekBarPontuacao;
    private Button repetir_tutorial;

    /**
     * Timestamp built once in onCreate. Every questionnaire row saved from this screen uses it, so
     * it records when the screen opened, not when the result was saved.
     */
    private String data;
    private String nome_selecionado;
    private TextView textViewDataNascimento;
    private Calendar now;
    private ImageView imageViewCancelaremail;
    /**
     * Written inside the doInBackground methods: first the patient id, then the id of the
     * questionnaire row just inserted, which links each Respostas row to it.
     */
    private int id_paciente;
    private int id_questionario;
    private AppDataBase db;
    private List<Pacientes> pacientess;
    private List<Questionario> questionario;
    private List<Respostas> respostas;

    // INICIAR ACTIVITY
    //--------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_do__questionario);
        imageViewVoltar_pagina_inicial = (ImageView) findViewById(R.id.imageViewVoltar_pagina_inicial);

        // Opens the database named "bd_berg". The background tasks below do all queries and
        // inserts through it, never on the UI thread's own call path.
        db = Room.databaseBuilder(getApplicationContext(), AppDataBase.class, "bd_berg").build(); // Base de dados

        imageutils = new ImagensUtil(); // Inicializar classe de conversão de imagens

        // The tutorial may target buttonGuardarResultado and the score views, which the next calls
        // bind and fill. Because TapTargetView shows its hint asynchronously, those views are
        // ready by the time it is drawn.
        tutorial(); // Confirmar se deve estar em modo tutorial ou não
        atualizar_botao_guardar(savedInstanceState); // Onde guarda o resultado?
        atualizar_pontuacao_seekbar();
        atualizar_data_questionario();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps resultado across recreation, such as rotation, so atualizar_botao_guardar restores
        // the same button visibility instead of reading the launching intent again.
        outState.putSerializable("Guardar resultado enable", resultado);
    }


    // TUTORIAL
    //--------------------------------------------------------------------------------------------
    private void tutorial() {
        // A Criar_Paciente value of 0 means the patient-creation hints were already finished, so
        // only the "repeat questionnaire" hint is offered. Otherwise the chain starts from the
        // score hint. A missing key reads as 1, meaning pending.
        if (PreferencesManager.getInt(Resultado_do_Questionario.this, "Criar_Paciente", 1) == 0){
            repetir_questionario_tutorial();
        }else{
            pontuacao_tutorial();
        }
    }

    /**
     * Shows a non-cancelable hint over a view inside the given dialog. Tapping the target moves to
     * the next step chosen by target id: comment field, then search field, then add-patient icon,
     * which finally opens the creation form.
     */
    void showTutorialInDialog(AlertDialog dialog, View view_for_tutorial, final int target_tutorial, String title) {
        TapTargetView.showFor(dialog, TapTarget.forView(view_for_tutorial.findViewById(target_tutorial), title)
                .tintTarget(  false).cancelable(false).outerCircleAlpha(0.7f).targetRadius(90).titleTextDimen(R.dimen.tamanho_geral)
                .targetCircleColor(R.color.Branco).titleTextColor(R.color.Branco).drawShadow(true).dimColor(R.color.Preto).outerCircleColor(R.color.Sensing),
                new TapTargetView.Listener() {
                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                        // Tapping outside the target does not skip the step. It opens the
                        // confirmation dialog that can turn off the whole tutorial.
                        mostrar_dialog_tutorial(view);
                    }

                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        if (target_tutorial == R.id.editTextbodyComentarioPacienteJaexiste){
                            inserir_nome_tutorial();
                        }else if (target_tutorial == R.id.editTextProcurarPaciente){
                            criar_paciente_tutorial();
                        }else if (target_tutorial == R.id.imageViewAdicionarCliente){
                            criar_novo_paciente();
                        }
                    }
                });
    }

    /**
     * Shows a hint over the activity window. Every caller passes swipe as false, so the hint can
     * only be left by tapping the target or, through the outer circle, by confirming cancellation.
     */
    void showTutorialOnView(View view_for_tutorial, final int target_tutorial, String title, boolean swipe) {
        TapTargetView.showFor(Resultado_do_Questionario.this, TapTarget.forView(view_for_tutorial.findViewById(target_tutorial), title)
                .tintTarget(  false).cancelable(swipe).outerCircleAlpha(0.7f).targetRadius(90).titleTextDimen(R.dimen.tamanho_geral)
                .targetCircleColor(R.color.Branco).titleTextColor(R.color.Branco).drawShadow(true).dimColor(R.color.Preto).outerCircleColor(R.color.Sensing),
                new TapTargetView.Listener() {
                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                        mostrar_dialog_tutorial(view);
                    }

                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);

                        // Chain for the main screen: score → feedback text → save button (which
                        // opens the save dialog) → on the other branch, repeat button →
                        // back-to-home icon.
                        if (target_tutorial == R.id.TextView_Pontuacao){
                            feedbacktutorial();
                        }else if (target_tutorial == R.id.textViewFeedBackResultado){
                            guardar_resultado_tutorial();
                        }else if (target_tutorial == R.id.buttonGuardarResultado){
                            quer_guardar_resultado();
                        }else if (target_tutorial == R.id.buttonRepetirTutorial){
                            voltar_para_menu_principal_tutorial();
                        }else if (target_tutorial == R.id.imageViewVoltar_pagina_inicial){
                            // Marks the save-result hint as done before leaving, since
                            // guardar_resultado_tutorial checks this flag without clearing it.
                            PreferencesManager.storeInt(getApplication(),"Guardar_Resultado", 0);
                            Intent inicio = new Intent(Resultado_do_Questionario.this, pagina_inicial.class);
                            startActivity(inicio);
                        }
                    }
                });
    }

    /**
     * Builds a new confirmation dialog on each call and stores it in dialog_tutorial. The button
     * listeners dismiss whatever dialog that field holds when they run.
     */
    public void mostrar_dialog_tutorial(final TapTargetView targetView){
        builder_tutorial = new AlertDialog.Builder(this);
        view_tutorial = getLayoutInflater().inflate(R.layout.tutorial, null);
        buttonVoltarAtras = (Button) view_tutorial.findViewById(R.id.button_voltar_atras);
        buttonCancelarSim = (Button) view_tutorial.findViewById(R.id.button_cancelar_tutorial_sim);
        buttonCancelarNao = (Button) view_tutorial.findViewById(R.id.button_cancelar_tutorial_nao);

        buttonCancelarSim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "yes" path clears the flags and also dismisses the tap target. The
                // other two buttons just close this dialog and leave the hint on screen.
                cancelar_tutorial();
                dialog_tutorial.dismiss();
                targetView.dismiss(true);

            }
        });

        buttonVoltarAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tutorial.dismiss();
            }
        });

        buttonCancelarNao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tutorial.dismiss();
            }
        });

        builder_tutorial.setView(view_tutorial);
        dialog_tutorial = builder_tutorial.create();

        dialog_tutorial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog_tutorial.show();
    }

    private void repetir_questionario_tutorial() {
        // The flag is cleared before the hint is shown, so this step appears at most once until
        // something sets it back to 1.
        if (PreferencesManager.getInt(Resultado_do_Questionario.this, "Repetir_Tutorial", 1) == 1){
            PreferencesManager.storeInt(Resultado_do_Questionario.this, "Repetir_Tutorial", 0);
            showTutorialOnView(getWindow().getDecorView().getRootView(), R.id.buttonRepetirTutorial,
                    getString(R.string.tutorial_repetir_questionario), false);
        }
    }

    private void voltar_para_menu_principal_tutorial() {
        // Unlike most steps, this check does not clear Menu_Principal. It is only cleared through
        // cancelar_tutorial.
        if (PreferencesManager.getInt(Resultado_do_Questionario.this, "Menu_Principal", 1) == 1){
            showTutorialOnView(getWindow().getDecorView().getRootView(), R.id.imageViewVoltar_pagina_inicial,
                    getString(R.string.tutorial_voltar_pagina_inicial), false);
        }
    }

    /**
     * Ends the tutorial everywhere by writing 0 to almost every step key. Definicoes and
     * Guardar_Resultado are the two keys set to 1 instead.
     */
    private void cancelar_tutorial() {
        PreferencesManager.storeInt(Resultado_do_Questionario.this, "Apagar_todos", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Definicoes", 1);
        PreferencesManager.storeInt(getApplicationContext(), "PrimeiraVez", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Ver_questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Iniciar_Questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Gerar_Relatorio", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Cancelar_Questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Cancelar_QuestionarioDetalhe", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Resultado_Questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Guardar_Resultado", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Comentario_Resultado", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Paciente_Resultado", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Criar_Paciente", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Repetir_Tutorial", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Menu_Principal", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Nome_Paciente", 0);
        PreferencesManager.storeInt(getApplicationContext(), "voltar_atras_dialog", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Foto_PAciente", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Eliminar_PAciente", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Limite_DE", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Gerar_Excel", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Gerar_PDF", 0);
        PreferencesManager.storeInt(getApplicationContext(), "consultar_registo_detalhes", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Ver_perguntas_respostas_ver", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Feedback_Questionario", 0);

        PreferencesManager.storeInt(getApplicationContext(), "Concluir_Questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Ouvir_Instrucoes", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Ver_Video", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Ver_Tarefas", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Cronometro", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Questionario_Perguntas", 0);
    }

    private void feedbacktutorial() {
        // Same pattern as the other one-shot steps: the flag is read with default 1, set to 0, and
        // only then is the hint shown.
        if (PreferencesManager.getInt(Resultado_do_Questionario.this, "Feedback_Questionario", 1) == 1){
            PreferencesManager.storeInt(Resultado_do_Questionario.this, "Feedback_Questionario", 0);
            showTutorialOnView(getWindow().getDecorView().getRootView(), R.id.textViewFeedBackResultado,
                    getString(R.string.tutorial_feedback_resultado), false);
        }
    }

    private void criar_paciente_tutorial() {
        // Criar_Paciente is not cleared here. It becomes 0 only when a save completes, because
        // both the submit path and DataBasePacienteExistente store it, so this hint can repeat
        // until then.
        if (PreferencesManager.getInt(Resultado_do_Questionario.this, "Criar_Paciente", 1) == 1){
            showTutorialInDialog(dialog_guardar_resutlado,view_guardar_resultado,R.id.imageViewAdicionarCliente,
                    getString(R.string.tutorial_criar_paciente));
        }
    }

    private void inserir_nome_tutorial() {
        if (PreferencesManager.getInt(Resultado_do_Questionario.this, "Paciente_Resultado", 1) == 1){
            PreferencesManager.storeInt(Resultado_do_Questionario.this, "Paciente_Resultado", 0);
            showTutorialInDialog(dialog_guardar_resutlado,view_guardar_resultado,R.id.editTextProcurarPaciente,
                    getString(R.string.tutorial_procurar_paciente));
        }
    }

    private void pontuacao_tutorial() {
        if (PreferencesManager.getInt(Resultado_do_Questionario.this, "Resultado_Questionario", 1) == 1){
            PreferencesManager.storeInt(Resultado_do_Questionario.this, "Resultado_Questionario", 0);
            showTutorialOnView(getWindow().getDecorView().getRootView(), R.id.TextView_Pontuacao,
                    getString(R.string.tutorial_pontuacao_questionario), false);
        }
    }

    private void guardar_resultado_tutorial() {
        // Guardar_Resultado is not cleared when this hint appears. It is reset to 0 only when the
        // home-icon hint is tapped or stays at 1 through cancelar_tutorial.
        if (PreferencesManager.getInt(Resultado_do_Questionario.this, "Guardar_Resultado", 1) == 1){
            showTutorialOnView(getWindow().getDecorView().getRootView(), R.id.buttonGuardarResultado,
                    getString(R.string.tutorial_guardar_registo), false);
        }
    }

    // GERIR BUTTON GUARDAR
    //--------------------------------------------------------------------------------------------
    private void atualizar_botao_guardar(Bundle savedInstanceState) {
        buttonGuardarResultado = (Button) findViewById(R.id.buttonGuardarResultado);

        // A fresh launch reads the extra, and a blank is used when there are no extras at all. A
        // recreated activity reads the value stored by onSaveInstanceState instead.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                resultado = " ";
            } else {
                resultado = extras.getString("Guardar resultado enable");
            }
        } else {
            resultado = (String) savedInstanceState.getSerializable("Guardar resultado enable");
        }

        // Any value other than these two, for example the blank set above, leaves the visibility
        // as inflated from the layout.
        if (resultado.equals("questionario")){
            buttonGuardarResultado.setVisibility(View.VISIBLE);
        }
        else if (resultado.equals("Invisivel")){
            buttonGuardarResultado.setVisibility(View.GONE);
        }
    }


    // GUARDAR QUESTIONÁRIO NOVO PACIENTE DIALOG
    //--------------------------------------------------------------------------------------------
    private void criar_novo_paciente() {
        // Opens the new-patient form as its own dialog on top of the save dialog. The fields bound
        // from it are reused by the validators and by DataBaseNovoPaciente.
        view_criar_novo_paciente = getLayoutInflater().inflate(R.layout.activity_adicionar_novo_paciente, null);
        builder_criar_novo_paciente = new AlertDialog.Builder(view_criar_novo_paciente.getContext());
        builder_criar_novo_paciente.setView(view_criar_novo_paciente);
        dialog_criar_novo_paciente = builder_criar_novo_paciente.create();

        dialog_criar_novo_paciente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.RED));

        dialog_criar_novo_paciente.show();

        imageViewCancelaremail =(ImageView) view_criar_novo_paciente.findViewById(R.id.imageViewCancelaremail);

        // While the patient-creation hint is still pending, the cancel icon is hidden so the form
        // can only be left by submitting.
        if (PreferencesManager.getInt(getApplication(), "Criar_Paciente", 1) == 1){
            imageViewCancelaremail.setVisibility(View.INVISIBLE);
        }

        // InicializartodosWidgets_criar_paciente must run first, because the following setup calls
        // read the fields it assigns.
        InicializartodosWidgets_criar_paciente();
        atualizar_data_nascimento();
        validacao_localidade_diagnostico();
        radiobuttonsupdate();
        cancelar_questionario();
        submeter_questionario();
    }

    private void InicializartodosWidgets_criar_paciente() {
        nome_paciente = (EditText) view_criar_novo_paciente.findViewById(R.id.editTextemail_para);
        localidade_paciente = (EditText) view_criar_novo_paciente.findViewById(R.id.editTextsubjet);
        InputLayoutPaciente = (TextInputLayout) view_criar_novo_paciente.findViewById(R.id.textInputeditTextemail_para);
        InputLayoutLocalidade = (TextInputLayout) view_criar_novo_paciente.findViewById(R.id.TextInputTextsubjet);
        InputLayoutDiagnostico = (TextInputLayout) view_criar_novo_paciente.findViewById(R.id.TextInputLayoutTextbody);
        // Looks up the same id as localidade_paciente, so both fields refer to one EditText: one
        // is validated and the other is saved.
        localidade = (EditText) view_criar_novo_paciente.findViewById(R.id.editTextsubjet);
        diagnostico = (EditText) view_criar_novo_paciente.findViewById(R.id.editTextbody);
        radioMasculino = (RadioButton) view_criar_novo_paciente.findViewById(R.id.radioButtonMasculino);
        radioFeminino = (RadioButton) view_criar_novo_paciente.findViewById(R.id.radioButtonFeminino);
        textViewDataNascimento = (TextView) view_criar_novo_paciente.findViewById(R.id.textViewDataNascimento);
    }

    private void atualizar_pontuacao_seekbar(){
        TextView_Pontuacao = (TextView) findViewById(R.id.TextView_Pontuacao);
        seekBarPontuacao = (SeekBar) findViewById(R.id.seekBarPontuacao);
        textViewFeedBackResultado = (TextView) findViewById(R.id.textViewFeedBackResultado);

        int pontuacao = 0;
        // Adds the score of the selected answer for each of the first
        // NUMERO_PERGUNTAS_QUESTIONARIO tasks, taken from the questionnaire held statically by
        // pagina_inicial.
        for (int p = 0; p < Constantes.NUMERO_PERGUNTAS_QUESTIONARIO; p++){
            int k = pagina_inicial.questionario.getTarefas().get(p).getPontuacao_da_resposta_selecionada();
            pontuacao += k;
        }
        String pontuacao_final_quest = Integer.toString(pontuacao);

        TextView_Pontuacao.setText(pontuacao_final_quest);

        // The bar only displays the score and is disabled so the user cannot drag it.
        seekBarPontuacao.setProgress(pontuacao);
        seekBarPontuacao.setEnabled(false);

        // Score bands: 0–36 selects feedback_100risco, 37–44 selects feedback_locomocao_segura,
        // and anything else selects feedback_sem_riscos. For example, task scores summing to 40
        // land in the middle band. This feedback text is what gets saved with the questionnaire.
        if (pontuacao >= 0 && pontuacao <= 36) {
            textViewFeedBackResultado.setText(R.string.feedback_100risco);
        } else if (pontuacao >= 37 && pontuacao <= 44) {
            textViewFeedBackResultado.setText(R.string.feedback_locomocao_segura);
        } else{
            textViewFeedBackResultado.setText(R.string.feedback_sem_riscos);
        }
    }

    private void atualizar_data_nascimento(){
        // Resets the shared day, month and year fields to the current date and shows it as the
        // default birth date in d/m/yyyy form.
        calendar = Calendar.getInstance();
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH); //Get day
        month = calendar.get(Calendar.MONTH); //Get month
        year = calendar.get(Calendar.YEAR);

        // Calendar.MONTH is 0-based, so it is incremented for display and for comparison with the
        // parsed birth month in DataBaseNovoPaciente.
        month++;
        textViewDataNascimento.setText(dayOfMonth+"/"+month+"/"+year);

        textViewDataNascimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // month is 1-based here, the picker expects 0-based
                DatePickerDialog mDatePickerDialog = new DatePickerDialog(view_criar_novo_paciente.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // The picker reports a 0-based month, so 1 is added back to keep the text
                        // in the same d/m/yyyy form that DataBaseNovoPaciente tokenizes.
                        textViewDataNascimento.setText(dayOfMonth+"/"+(monthOfYear+1)+"/"+year);
                    }
                }, year, month - 1, dayOfMonth);
                mDatePickerDialog.show();
            }
        });
    }

    private void atualizar_data_questionario(){
        calendar = Calendar.getInstance();

        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH); //Get day
        month = calendar.get(Calendar.MONTH); //Get month
        year = calendar.get(Calendar.YEAR);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);

        month++;

        // No zero padding is applied. For example, day 5 of Calendar month 2 at 09:07:03 gives
        // "5/3/" plus the year plus " 9:7:3".
        data = dayOfMonth+"/"+month+"/"+year+" "+hour+":"+minute+":"+second;
    }

    private void cancelar_questionario() {
        cancelar_novo_paciente = (ImageView) view_criar_novo_paciente.findViewById(R.id.imageViewCancelaremail);
        cancelar_novo_paciente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the form restarts this activity without extras, so both dialogs close
                // and resultado becomes a blank.
                Intent i = new Intent(Resultado_do_Questionario.this, Resultado_do_Questionario.class);
                startActivity(i);
                finish();
            }
        });
    }

    private void validacao_localidade_diagnostico(){
        localidade.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the 50-character limit as the user types. Submission checks the same rule
                // again in validacao_localidade.
                if (localidade.getText().toString().trim().length() > 50){
                    InputLayoutLocalidade.setError(getString(R.string.localidade_maximo));
                }else{
                    InputLayoutLocalidade.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        diagnostico.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (diagnostico.getText().toString().trim().length() > 50){
                    InputLayoutDiagnostico.setError(getString(R.string.comentarios_maximo));
                }else{
                    InputLayoutDiagnostico.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void submeter_questionario() {
        submeter_novo_paciente = (ImageView) view_criar_novo_paciente.findViewById(R.id.imageViewSubmeteremail);
        submeter_novo_paciente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each check runs only if the previous one passed, so at most one field shows a
                // new error per attempt and the database task starts only when all four pass.
                boolean valido = validacao_nome();
                if(valido)valido = validacao_nome_existente();
                if(valido)valido = validacao_localidade();
                if(valido)valido = validacao_diagnostico();
                if(valido){
                    // Cleared before saving, so later save dialogs become cancelable and the
                    // creation hint no longer appears.
                    PreferencesManager.storeInt(getApplication(), "Criar_Paciente",0);
                    new DataBaseNovoPaciente().execute();
                }

            }
        });

    }

    private void radiobuttonsupdate() {
        // The two buttons are kept mutually exclusive by hand: checking one unchecks the other. If
        // neither is checked, DataBaseNovoPaciente uses the female image.
        radioMasculino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioMasculino.isChecked()){
                    radioMasculino.setChecked(true);
                    radioFeminino.setChecked(false);
                }
            }
        });

        radioFeminino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioFeminino.isChecked()){
                    radioFeminino.setChecked(true);
                    radioMasculino.setChecked(false);
                }
            }
        });
    }

    public boolean validacao_nome(){
        boolean valid = false;

        // Only a zero-length name is rejected. Unlike the other checks, the text is not trimmed
        // first.
        if (nome_paciente.getText().toString().isEmpty()){
            InputLayoutPaciente.setError(getString(R.string.precisa_inserir_nome_criar_paciente));
        }
        else{
            InputLayoutPaciente.setErrorEnabled(false);
            valid = true;
        }

        return valid;
    }

    public boolean validacao_nome_existente(){
        boolean valid = false;

        for (int i = 0; i < pacientes.size(); i++){
            // Names are compared with all spaces removed and case ignored, so "Ana Silva" matches
            // "anasilva". Only names currently in pacientes are checked.
            if (nome_paciente.getText().toString().trim().replace(" ","").equalsIgnoreCase(pacientes.get(i).trim().replace(" ",""))){
                InputLayoutPaciente.setError(getString(R.string.nome_ja_existe));
                return valid;
            }else{
                InputLayoutPaciente.setErrorEnabled(false);
            }
        }

        valid = true;

        return valid;
    }

    public boolean validacao_localidade(){
        boolean valid = false;

        // The limit is 50 characters after trimming, so leading and trailing spaces do not count.
        if (localidade.getText().toString().trim().length() > 50){
            InputLayoutLocalidade.setError(getString(R.string.localidade_maximo));
        }else{
            InputLayoutLocalidade.setErrorEnabled(false);
            valid = true;
        }

        return valid;
    }

    public boolean validacao_diagnostico(){
        boolean valid = false;

        if (diagnostico.getText().toString().trim().length() > 50){
            InputLayoutDiagnostico.setError(getString(R.string.comentarios_maximo));
        }else{
            InputLayoutDiagnostico.setErrorEnabled(false);
            valid = true;
        }

        return valid;
    }

    // GUARDAR QUESTIONÁRIO DIALOG
    //--------------------------------------------------------------------------------------------
    private void quer_guardar_resultado() {

        // Builds the save dialog: it offers a comment, a searchable list of existing patients, and
        // an icon that opens the new-patient form.
        builder_guardar_resultado = new AlertDialog.Builder(this);
        view_guardar_resultado = getLayoutInflater().inflate(R.layout.activity_guardar__resultado, null);

        comentariospacientejaexistente = (EditText) view_guardar_resultado.findViewById(R.id.editTextbodyComentarioPacienteJaexiste);
        InputLayoutComentariosPacienteJaexistente = (TextInputLayout) view_guardar_resultado.findViewById(R.id.TextInputLayoutComentarioPacienteJaexiste);
        // Same id as comentariospacientejaexistente: the comment is validated through one field
        // and saved through the other.
        diagnostico_existente = (EditText) view_guardar_resultado.findViewById(R.id.editTextbodyComentarioPacienteJaexiste);

        builder_guardar_resultado.setView(view_guardar_resultado);
        dialog_guardar_resutlado = builder_guardar_resultado.create();
        dialog_guardar_resutlado.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        validar_comentarios_paciente_ja_existente();

        // While patient creation is still pending in the tutorial, the dialog cannot be dismissed
        // with back or an outside tap.
        if (PreferencesManager.getInt(getApplication(), "Criar_Paciente", 1) == 1){dialog_guardar_resutlado.setCancelable(false);}
        dialog_guardar_resutlado.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Once the dialog is cancelable and gets cancelled, the activity restarts without
                // extras. This rebuilds the screen after AtualizarPacientes has hidden the save
                // button.
                if (PreferencesManager.getInt(getApplication(), "Criar_Paciente", 1) == 1){
                    dialog_guardar_resutlado.setCancelable(true);
                }
                else{
                    Intent i = new Intent(Resultado_do_Questionario.this, Resultado_do_Questionario.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        dialog_guardar_resutlado.show();

        listView_pacientes = (ListView) view_guardar_resultado.findViewById(R.id.ListViewPacientes);

        // Fills the list in the background. The click and filter listeners below work on the
        // adapter that this task creates when it finishes.
        new AtualizarPacientes().execute();

        listView_pacientes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen name is later used to look up the patient id in
                // DataBasePacienteExistente, so it must match a stored name exactly.
                nome_selecionado = listView_pacientes.getItemAtPosition(position).toString();

                if(validacao_comentarios_paciente_ja_existente()){
                    new DataBasePacienteExistente().execute();
                }


            }
        });

        filtro_listView_pacientes();

        criar_novo_pacinte = (ImageView) view_guardar_resultado.findViewById(R.id.imageViewAdicionarCliente);
        criar_novo_pacinte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                criar_novo_paciente();
            }
        });

        // First-time only: pre-fills the comment field with a sample text and starts the in-dialog
        // hint chain from the comment field.
        if (PreferencesManager.getInt(Resultado_do_Questionario.this, "Comentario_Resultado", 1) == 1){
            PreferencesManager.storeInt(Resultado_do_Questionario.this, "Comentario_Resultado", 0);
            diagnostico_existente.setText(R.string.tutorial_comentario_automatico);
            showTutorialInDialog(dialog_guardar_resutlado,view_guardar_resultado,R.id.editTextbodyComentarioPacienteJaexiste,getString(R.string.tutorial_comentario_adicional));
        }
    }

    private void filtro_listView_pacientes() {
        procurar_paciente_filtro = (EditText) view_guardar_resultado.findViewById(R.id.editTextProcurarPaciente);
        procurar_paciente_filtro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter stays null until AtualizarPacientes finishes, so any text typed
                // earlier does not filter the list.
                if ((Resultado_do_Questionario.this).adapter != null) {
                    (Resultado_do_Questionario.this).adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public boolean validacao_comentarios_paciente_ja_existente(){
        boolean valid = false;

        // The same 50-character trimmed limit as the form fields. It is checked again when a list
        // item is tapped, before saving.
        if (comentariospacientejaexistente.getText().toString().trim().length() > 50){
            InputLayoutComentariosPacienteJaexistente.setError(getString(R.string.comentarios_maximo));
        }else{
            InputLayoutComentariosPacienteJaexistente.setErrorEnabled(false);
            valid = true;
        }

        return valid;
    }

    private void validar_comentarios_paciente_ja_existente() {
        comentariospacientejaexistente.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (comentariospacientejaexistente.getText().toString().trim().length() > 50){
                    InputLayoutComentariosPacienteJaexistente.setError(getString(R.string.comentarios_maximo));
                }else{
                    InputLayoutComentariosPacienteJaexistente.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void button_final_questionario(View view) {
        // Dispatches clicks by view id. None of these branches finishes this activity.
        switch (view.getId()) {
            case R.id.buttonRepetirTutorial:{
                Intent i = new Intent(Resultado_do_Questionario.this, iniciar_questionario.class);
                i.putExtra("Paciente_Selecioanado", "repetir");
                startActivity(i);
            }
            break;

            case R.id.imageViewVoltar_pagina_inicial: {
                Intent inicio = new Intent(Resultado_do_Questionario.this, publicidade_grande.class);
                inicio.putExtra("Publicidade", "veio_de_concluir_questionario");
                startActivity(inicio);
            }
            break;

            case R.id.buttonGuardarResultado:

                quer_guardar_resultado();

            break;
        }
    }

    public void voltar_atras(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back is consumed and does nothing, so voltar_atras also leaves the user on this screen.
        return;
    }

    class AtualizarPacientes extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... voids) {

            // Replaces the whole list object, which is why the adapter is built only afterwards,
            // on the UI thread.
            pacientes = db.pacientesDAO().nomes_pacientes();
            return null;
        }

        protected void onPostExecute(Void result) {
            adapter = new ArrayAdapter<String>(Resultado_do_Questionario.this, android.R.layout.simple_list_item_1, pacientes);

            // The save button is hidden as soon as the patient list is shown.
            buttonGuardarResultado.setVisibility(View.GONE);

            listView_pacientes.setAdapter(adapter);
        }
    }

    class DataBasePacienteExistente extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Finds the patient id by the exact name tapped in the list.
            id_paciente = db.pacientesDAO().id_paciente_por_nome(nome_selecionado);

            // Stores the current feedback text, the timestamp from onCreate and the comment. The
            // new row's id is then read back to link the answers.
            db.questionarioDAO().inserir_questionario(new Questionario(id_paciente, textViewFeedBackResultado.getText().toString(),data,diagnostico_existente.getText().toString()));
            id_questionario = db.questionarioDAO().retorna_id_questionario();

            // One Respostas row per question, using the same per-task scores that were summed for
            // the displayed total.
            for (int p = 0; p < Constantes.NUMERO_PERGUNTAS_QUESTIONARIO; p++) {
                int k = pagina_inicial.questionario.getTarefas().get(p).getPontuacao_da_resposta_selecionada();
                db.respostasDAO().inserir_resposta(new Respostas(id_questionario,k));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Saving for an existing patient also counts as finishing the patient step of the
            // tutorial.
            PreferencesManager.storeInt(getApplication(), "Criar_Paciente",0);
            Toast.makeText(Resultado_do_Questionario.this, R.string.registo_adicionado_com_sucesso,Toast.LENGTH_LONG).show();

            Intent i = new Intent(Resultado_do_Questionario.this, Resultado_do_Questionario.class);
            // The restarted screen receives "Invisivel", so its save button is gone and the same
            // result is not offered for saving again.
            i.putExtra("Guardar resultado enable", "Invisivel");
            startActivity(i);
            finish();
        }
    }

    class DataBaseNovoPaciente extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Expects the d/m/yyyy text written by atualizar_data_nascimento or by the picker. The
            // three tokens are read in that order.
            String dateInString = textViewDataNascimento.getText().toString();

            StringTokenizer tokens = new StringTokenizer(dateInString, "/");
            String day = tokens.nextToken();
            String month = tokens.nextToken();
            String year = tokens.nextToken();


            // Age is the year difference, reduced by one if this year's birthday has not come yet.
            // For example, with today's month 6 and day 15, a birth month of 6 and day 20 reduces
            // it by one, and so does any birth month of 7 or later.
            int idade = Resultado_do_Questionario.this.year - Integer.parseInt(year);
            if (Integer.parseInt(month) == Resultado_do_Questionario.this.month){
                if (Integer.parseInt(day) > Resultado_do_Questionario.this.dayOfMonth){
                    idade--;
                }
            }
            else if(Integer.parseInt(month) > Resultado_do_Questionario.this.month){
                idade--;
            }

            // The default photo depends on the gender choice. It is written to a file named after
            // the gender, and that path is stored with the patient.
            if (radioMasculino.isChecked()){
                bitmapMasculino = BitmapFactory.decodeResource(view_criar_novo_paciente.getResources(),R.drawable.masculino);
                path = saveToInternalStorage(bitmapMasculino, "masculino");
            }else{
                bitmapFeminino = BitmapFactory.decodeResource(view_criar_novo_paciente.getResources(),R.drawable.feminino);
                path = saveToInternalStorage(bitmapFeminino, "feminino");
            }

            // The age is stored as a string. The new patient's id is then read back so that the
            // questionnaire row can point to it.
            db.pacientesDAO().inserir_paciente(new Pacientes(nome_paciente.getText().toString(),
                    localidade_paciente.getText().toString(), Integer.toString(idade), path));

            id_paciente = db.pacientesDAO().retorna_id_paciente();

            db.questionarioDAO().inserir_questionario((new Questionario(id_paciente, textViewFeedBackResultado.getText().toString(), data,diagnostico.getText().toString())));

            id_questionario = db.questionarioDAO().retorna_id_questionario();

            for (int p = 0; p < Constantes.NUMERO_PERGUNTAS_QUESTIONARIO; p++) {
                int k = pagina_inicial.questionario.getTarefas().get(p).getPontuacao_da_resposta_selecionada();
                db.respostasDAO().inserir_resposta(new Respostas(id_questionario,k));
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            Toast.makeText(Resultado_do_Questionario.this, R.string.paciente_criado_criado_sucesso,Toast.LENGTH_LONG).show();

            Intent i = new Intent(Resultado_do_Questionario.this, Resultado_do_Questionario.class);
            i.putExtra("Guardar resultado enable", "Invisivel");
            startActivity(i);
            finish();
        }
    }

    /**
     * Writes the bitmap to the app-private directory "imagens" as the given name plus ".jpg" and
     * returns its absolute path. Patients of the same gender therefore get the same path.
     */
    private String saveToInternalStorage(Bitmap bitmapImage, String nome_foto)
    {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // Internal directory "imagens"
        File directory = cw.getDir("imagens", Context.MODE_PRIVATE);
        FileOutputStream fos = null;
        File mypath=new File(directory,nome_foto+".jpg");
        // Any earlier file with the same name is deleted before writing. With a fixed name per
        // gender, that file holds the bitmap from the most recent save.
        if (mypath.exists()){
            mypath.delete();
        }

        try {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is returned even when writing failed, because exceptions are only printed.
        return mypath.getAbsolutePath();
    }

}
