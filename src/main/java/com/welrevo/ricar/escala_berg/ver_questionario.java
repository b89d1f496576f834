/*
 * Shows fourteen questions as buttons and, on a tap, opens a dialog with the chosen question and
 * its five answers. onCreate binds the buttons, may start a one-time guided tour, builds the Room
 * database and runs an AsyncTask that reads the stored questions off the main thread and writes
 * their text onto the buttons. onClick turns the tapped button into an index in numero_pergunta,
 * and iniciar_dialog uses that index to read the question and answers from
 * pagina_inicial.questionario. The tour steps chain through TapTargetView callbacks and integer
 * flags in PreferencesManager, and the two flags checked here are cleared before their step is
 * shown, so each step appears once.
 */
package com.welrevo.ricar.escala_berg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.arch.persistence.room.Room;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.welrevo.ricar.escala_berg.BD.AppDataBase;
import com.welrevo.ricar.escala_berg.BD.Perguntas;

import java.util.List;

public class ver_questionario extends AppCompatActivity implements View.OnClickListener {

    /**
     * The first fourteen buttons live in the activity layout and map in order to question indexes
     * 0 to 13. resposta1 to resposta5 live in the dialog view and are reassigned each time
     * iniciar_dialog inflates it.
     */
    private Button buttonPergunta1,buttonPergunta2 ,buttonPergunta3,buttonPergunta4,buttonPergunta5,buttonPergunta6,buttonPergunta7,buttonPergunta8,buttonPergunta9,buttonPergunta10,
    buttonPergunta11,buttonPergunta12,buttonPergunta13,buttonPergunta14, resposta1, resposta2, resposta3,resposta4,resposta5;
    private View view_ver_questionario, view_tutorial;
    private TextView pergunta;
    /**
     * Builders and dialogs are recreated on every open. dialog_ver_questionario is read by click
     * listeners set up before it is assigned, which works because those clicks can only happen
     * after create() and show().
     */
    private AlertDialog.Builder builder_ver_questionario, builder_tutorial;
    private AppDataBase db;
    private AlertDialog dialog_ver_questionario, dialog_tutorial;
    private Button cancelar_tutorial_sim,cancelar_tutorial_nao, voltar_atras_tutorial;
    /**
     * Index into pagina_inicial.questionario.getTarefas(), set by onClick. It stays 0 until a
     * button is tapped, so the tour's tap on the first question opens question 0.
     */
    private int numero_pergunta;
    private ImageView voltar_atras;
    /**
     * Filled on the AsyncTask worker thread and read in onPostExecute on the main thread, so it is
     * null until the load finishes.
     */
    private List<Perguntas> perguntas;
    private LinearLayout LinearLayout_ver_perguntas;


    /**Cancelar o tutorial todo, definindo as variaveis do tutorial (quase todas a zero)*/
    private void cancelar_tutorial()
    {
        // Writes every tour flag in one pass so that no later screen starts its step. All of them
        // go to 0 except Definicoes and Guardar_Resultado, which are set to 1. Only the first
        // write uses the activity as context; the rest use the application context.
        PreferencesManager.storeInt(this,"Apagar_todos", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Definicoes", 1);
        PreferencesManager.storeInt(getApplicationContext(),"PrimeiraVez", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Ver_questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Iniciar_Questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Gerar_Relatorio", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Cancelar_Questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Cancelar_QuestionarioDetalhe", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Resultado_Questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Guardar_Resultado", 1);
        PreferencesManager.storeInt(getApplicationContext(),"Comentario_Resultado", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Paciente_Resultado", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Criar_Paciente", 0);
        PreferencesManager.storeInt(getApplicationContext(),"voltar_atras_dialog", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Repetir_Tutorial", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Menu_Principal", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Nome_Paciente", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Foto_PAciente", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Eliminar_PAciente", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Limite_DE", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Gerar_Excel", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Gerar_PDF", 0);
        PreferencesManager.storeInt(getApplicationContext(),"consultar_registo_detalhes", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Ver_perguntas_respostas_ver", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Feedback_Questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Concluir_Questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Ouvir_Instrucoes", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Ver_Video", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Ver_Tarefas", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Cronometro", 0);
        PreferencesManager.storeInt(getApplicationContext(),"Questionario_Perguntas", 0);
    }

    //------------------------------ Metodos ----------------------------------------

    private void iniciar_botoes(){
        //inicar botoes

        buttonPergunta1=(Button)findViewById(R.id.pergunta1);
        // Every question button shares this activity as its listener, so the id switch in onClick
        // is the single place where taps are dispatched.
        buttonPergunta1.setOnClickListener(this);

        buttonPergunta2=(Button)findViewById(R.id.pergunta2);
        buttonPergunta2.setOnClickListener(this);

        buttonPergunta3=(Button)findViewById(R.id.pergunta3);
        buttonPergunta3.setOnClickListener(this);

        buttonPergunta4=(Button)findViewById(R.id.pergunta4);
        buttonPergunta4.setOnClickListener(this);

        buttonPergunta5=(Button)findViewById(R.id.pergunta5);
        buttonPergunta5.setOnClickListener(this);

        buttonPergunta6=(Button)findViewById(R.id.pergunta6);
        buttonPergunta6.setOnClickListener(this);

        buttonPergunta7=(Button)findViewById(R.id.pergunta7);
        buttonPergunta7.setOnClickListener(this);

        buttonPergunta8=(Button)findViewById(R.id.pergunta8);
        buttonPergunta8.setOnClickListener(this);

        buttonPergunta9=(Button)findViewById(R.id.pergunta9);
        buttonPergunta9.setOnClickListener(this);

        buttonPergunta10=(Button)findViewById(R.id.pergunta10);
        buttonPergunta10.setOnClickListener(this);

        buttonPergunta11=(Button)findViewById(R.id.pergunta11);
        buttonPergunta11.setOnClickListener(this);

        buttonPergunta12=(Button)findViewById(R.id.pergunta12);
        buttonPergunta12.setOnClickListener(this);

        buttonPergunta13=(Button)findViewById(R.id.pergunta13);
        buttonPergunta13.setOnClickListener(this);

        buttonPergunta14=(Button)findViewById(R.id.pergunta14);
        buttonPergunta14.setOnClickListener(this);
    }

    private void iniciar_dialog(){
        // Iniciar dialog e view
        builder_ver_questionario=new AlertDialog.Builder(this);
        // A fresh view is inflated on each call, so the text view and answer buttons always point
        // at the newest dialog's views.
        view_ver_questionario = this.getLayoutInflater().inflate(R.layout.ver_questionario_detalhes, null);
        //  criar texto e butoes
        pergunta=(TextView)view_ver_questionario.findViewById(R.id.TextViewPergunta);
        resposta1=(Button)view_ver_questionario.findViewById(R.id.buttonresposta1);
        resposta2=(Button)view_ver_questionario.findViewById(R.id.buttonresposta2);
        resposta3=(Button)view_ver_questionario.findViewById(R.id.buttonresposta3);
        resposta4=(Button)view_ver_questionario.findViewById(R.id.buttonresposta4);
        resposta5=(Button)view_ver_questionario.findViewById(R.id.buttonresposta5);
        //  configurar a imagem de voltar atras

        voltar_atras=(ImageView) view_ver_questionario.findViewById(R.id.voltar_atras);
        voltar_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // A plain dismiss does not fire the cancel listener set below, so closing through
               // this image leaves the Ver_perguntas_respostas_ver flag untouched.
               dialog_ver_questionario.dismiss();
            }
        });

        // The text comes from pagina_inicial.questionario, not from the perguntas list that labels
        // the buttons. numero_pergunta must be a valid index there, and the task needs at least
        // five answers, because get(0) to get(4) throw on a shorter list. For example, tapping
        // pergunta3 sets numero_pergunta to 2, so the third task and its first five answers are
        // shown.
        pergunta.setText(pagina_inicial.questionario.getTarefas().get(numero_pergunta).getPergunta());
        resposta1.setText(pagina_inicial.questionario.getTarefas().get(numero_pergunta).getRespostas().get(0).getResposta());
        resposta2.setText(pagina_inicial.questionario.getTarefas().get(numero_pergunta).getRespostas().get(1).getResposta());
        resposta3.setText(pagina_inicial.questionario.getTarefas().get(numero_pergunta).getRespostas().get(2).getResposta());
        resposta4.setText(pagina_inicial.questionario.getTarefas().get(numero_pergunta).getRespostas().get(3).getResposta());
        resposta5.setText(pagina_inicial.questionario.getTarefas().get(numero_pergunta).getRespostas().get(4).getResposta());

        builder_ver_questionario.setView(view_ver_questionario);
        builder_ver_questionario.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Fires only when the dialog is cancelled, for example by the back key or a touch
                // outside it, and not when dismiss() is called.
                PreferencesManager.storeInt(ver_questionario.this.getApplication(),"Ver_perguntas_respostas_ver", 0);
            }
        });
        dialog_ver_questionario = builder_ver_questionario.create();
        // Meter dialog com fundo transparente ( so a imagem )
        dialog_ver_questionario.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_ver_questionario.show();
        // The back-image tour step runs only while voltar_atras_dialog is 1, which is also the
        // fallback passed to getInt. The flag is cleared first, so the highlight appears only on
        // the first dialog open. It runs after show() so the dialog is attached when the target is
        // drawn over it.
        if(PreferencesManager.getInt(ver_questionario.this, "voltar_atras_dialog",1) == 1){
            PreferencesManager.storeInt(getApplication(), "voltar_atras_dialog", 0);
            highlightDialogButton(dialog_ver_questionario,view_ver_questionario, R.id.voltar_atras, getString(R.string.voltar_para_pagina_principal));
        }
    }

    /**
     * Tutorial da aplicaçao
     */
    private void tutorial(){
        // This is the first-run step for this screen. Questionario_Perguntas is cleared before
        // showing, so the highlight on the first question button runs once. Tapping the target
        // opens the dialog for numero_pergunta, which is still 0 unless a button was tapped, and
        // that can chain into the dialog step. Tapping outside offers to cancel the whole tour.
        if(PreferencesManager.getInt(ver_questionario.this,"Questionario_Perguntas",1) == 1){
            PreferencesManager.storeInt(ver_questionario.this,"Questionario_Perguntas",0);
            TapTargetView.showFor(this,
                    TapTarget.forView(findViewById(R.id.pergunta1) , getString(R.string.tutorial_ver_questionario_detalhes))
                            .tintTarget(false)
                            .cancelable(false)
                            .outerCircleAlpha(.7f)
                            .targetRadius(130)
                            .titleTextDimen(R.dimen.tamanho_geral)
                            .targetCircleColor(R.color.Branco)
                            .titleTextColor(R.color.Branco)
                            .drawShadow(true)// Whether to draw a drop shadow or not
                            .dimColor(R.color.Preto) // If set, will dim behind the view with 30% opacity of the given color
                            .outerCircleColor(R.color.Sensing), new TapTargetView.Listener(){
                        @Override
                        public void onOuterCircleClick(TapTargetView view) {
                            super.onOuterCircleClick(view);
                            mostrar_dialog_tutorial(view);
                        }

                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            iniciar_dialog();
                        }
                    });
        }
    }

    /**
     * Chamar quando o dialog é aberto
     * @param dialog
     */

    void highlightDialogButton(AlertDialog dialog,final View  view,int botao_id, String texto) {
        // Draws the highlight on top of the given dialog rather than the activity, so the target
        // id is looked up in the dialog's own view. Tapping the target closes the dialog and moves
        // the tour to the activity's back image. Tapping outside opens the cancel dialog while
        // this overlay stays shown.
        TapTargetView.showFor(dialog,
                TapTarget.forView(view.findViewById(botao_id), texto)
                        .tintTarget(false)
                        .cancelable(false)
                        .titleTextDimen(R.dimen.tamanho_geral)
                        .outerCircleAlpha(.7f)
                        .targetRadius(20)
                        .targetCircleColor(R.color.Branco)
                        .titleTextColor(R.color.Branco)
                        .drawShadow(true)// Whether to draw a drop shadow or not
                        .dimColor(R.color.Preto) // If set, will dim behind the view with 30% opacity of the given color
                        .outerCircleColor(R.color.Sensing), new TapTargetView.Listener() {
                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                        mostrar_dialog_tutorial(view);
                    }

                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        dialog_ver_questionario.dismiss();
                        // The dialog has just been dismissed, so R.id.voltar_atras is looked up
                        // again in the activity's own window root instead of the dialog view.
                        highlightBackButton(ver_questionario.this.getWindow().getDecorView().getRootView(),R.id.voltar_atras, getString(R.string.voltar_para_pagina_principal));
                    }
                });
    }

    /**
     * Destacar a imagem de voltar atrás, que faz o mesmo que o back
     * @param view
     * @param botao_id
     * @param texto
     */
    void highlightBackButton(View view, final int botao_id, String texto) {
        // Final step of this screen's tour: tapping the target runs onBackPressed and leaves the
        // activity, while tapping outside opens the cancel dialog. The target radius is 20, as in
        // the dialog step, against 130 for the first question button.
        TapTargetView.showFor(this,
                TapTarget.forView(view.findViewById(botao_id), texto)
                        .tintTarget(false)
                        .cancelable(false)
                        .outerCircleAlpha(.7f)
                        .targetRadius(20)
                        .titleTextDimen(R.dimen.tamanho_geral)
                        .targetCircleColor(R.color.Branco)
                        .titleTextColor(R.color.Branco)
                        .drawShadow(true)// Whether to draw a drop shadow or not
                        .dimColor(R.color.Preto) // If set, will dim behind the view with 30% opacity of the given color
                        .outerCircleColor(R.color.Sensing), new TapTargetView.Listener() {
                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                        mostrar_dialog_tutorial(view);
                    }

                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        onBackPressed();
                    }
                });
    }


    /**
     * Abrir o dialog do tutorial
     */
    public void mostrar_dialog_tutorial(final TapTargetView targetView) {
        // Builds a new confirmation dialog on each call. Only the yes button writes the flags
        // through cancelar_tutorial and then closes the tour overlay passed in. The back and no
        // buttons only close this dialog, which leaves the non-cancelable overlay in place so the
        // tour continues.
        builder_tutorial = new AlertDialog.Builder(this);
        view_tutorial =this.getLayoutInflater().inflate(R.layout.tutorial,null);
        voltar_atras_tutorial=(Button)view_tutorial.findViewById(R.id.button_voltar_atras);
        cancelar_tutorial_sim=(Button)view_tutorial.findViewById(R.id.button_cancelar_tutorial_sim);
        cancelar_tutorial_nao=(Button)view_tutorial.findViewById(R.id.button_cancelar_tutorial_nao);
        cancelar_tutorial_sim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelar_tutorial();
                dialog_tutorial.dismiss();
                // Closes the overlay that opened this dialog, so the tour stops on screen as well
                // as in the stored flags.
                targetView.dismiss(true);
            }
        });
        voltar_atras_tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_tutorial.dismiss();
            }
        });
        cancelar_tutorial_nao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_tutorial.dismiss();
            }
        });
        builder_tutorial.setView(view_tutorial);
        dialog_tutorial = builder_tutorial.create();
        dialog_tutorial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_tutorial.show();
    }

    @Override
    public void onBackPressed() {
        // Only forwards to the default behaviour. highlightBackButton and voltar_atras call it to
        // leave the screen.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_questionario);
        iniciar_botoes();
        tutorial();
        // The database is built before the task starts because loadQuestions reads db on the
        // worker thread. tutorial() can run earlier because its steps do not touch db. Room
        // rejects queries on the main thread by default, which is why the read goes through the
        // AsyncTask.
        db = Room.databaseBuilder(getApplicationContext(), AppDataBase.class, "bd_berg").build();
        new atualizar_perguntas().execute();
    }

    /**
     * Maps each question button id to a zero-based index, so pergunta1 gives 0 and pergunta14
     * gives 13, then opens the dialog. An unmatched id leaves numero_pergunta at its previous
     * value and still opens the dialog for that value.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pergunta1:
                numero_pergunta = 0;
                break;
            case R.id.pergunta2:
                numero_pergunta = 1;
                break;
            case R.id.pergunta3:
                numero_pergunta = 2;
                break;
            case R.id.pergunta4:
                numero_pergunta = 3;
                break;
            case R.id.pergunta5:
                numero_pergunta = 4;
                break;
            case R.id.pergunta6:
                numero_pergunta = 5;
                break;
            case R.id.pergunta7:
                numero_pergunta = 6;
                break;
            case R.id.pergunta8:
                numero_pergunta = 7;
                break;
            case R.id.pergunta9:
                numero_pergunta = 8;
                break;
            case R.id.pergunta10:
                numero_pergunta = 9;
                break;
            case R.id.pergunta11:
                numero_pergunta = 10;
                break;
            case R.id.pergunta12:
                numero_pergunta = 11;
                break;
            case R.id.pergunta13:
                numero_pergunta = 12;
                break;
            case R.id.pergunta14:
                numero_pergunta = 13;
                break;
            default:
                break;
        }
        iniciar_dialog();
    }

    // ---------------------- Metodos Base de dados  --------------------------------------------
    @SuppressLint("StaticFieldLeak")
    class atualizar_perguntas extends AsyncTask<Void, Void, Void> {


        // Perguntas
        protected Void loadQuestions(Void... voids) {
            // Called from doInBackground on the worker thread. It stores the rows in the activity
            // field instead of returning them, so showQuestions reads that field.
            perguntas = db.perguntasDAO().AllfromPerguntas();
            return null;
        }

        /**
         * Runs on the main thread through onPostExecute. Row i labels button i+1, so row 0 goes to
         * buttonPergunta1. Rows past the fourteenth match no case and are skipped, and with fewer
         * rows the remaining buttons keep their layout text.
         */
        protected void showQuestions(Void aVoid) {
            for (int i = 0; i < perguntas.size(); i++) {
                switch (i)
                {
                    case 0:
                        buttonPergunta1.setText(perguntas.get(i).getPergunta());
                        break;
                    case 1:
                        buttonPergunta2.setText(perguntas.get(i).getPergunta());
                        break;
                    case 2:
                        buttonPergunta3.setText(perguntas.get(i).getPergunta());
                        break;
                    case 3:
                        buttonPergunta4.setText(perguntas.get(i).getPergunta());
                        break;
                    case 4:
                        buttonPergunta5.setText(perguntas.get(i).getPergunta());
                        break;
                    case 5:
                        buttonPergunta6.setText(perguntas.get(i).getPergunta());
                        break;
                    case 6:
                        buttonPergunta7.setText(perguntas.get(i).getPergunta());
                        break;
                    case 7:
                        buttonPergunta8.setText(perguntas.get(i).getPergunta());
                        break;
                    case 8:
                        buttonPergunta9.setText(perguntas.get(i).getPergunta());
                        break;
                    case 9:
                        buttonPergunta10.setText(perguntas.get(i).getPergunta());
                        break;
                    case 10:
                        buttonPergunta11.setText(perguntas.get(i).getPergunta());
                        break;
                    case 11:
                        buttonPergunta12.setText(perguntas.get(i).getPergunta());
                        break;
                    case 12:
                        buttonPergunta13.setText(perguntas.get(i).getPergunta());
                        break;
                    case 13:
                        buttonPergunta14.setText(perguntas.get(i).getPergunta());
                        break;
                }
            }
        }


        @Override
        protected Void doInBackground(final Void... params) {
            // The params are passed along, but loadQuestions does not use them. Returning null
            // gives the Void result that is handed to onPostExecute.
            loadQuestions(params);

            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            showQuestions(s);
        }

    }
    /**
     * Performs the same back navigation as the system key. Its single View parameter fits the
     * signature of a click handler.
     */
    public void voltar_atras(View v) {
       onBackPressed();
    }
}
