/*
 * Shows one questionnaire task at a time: its question, five answer buttons, a player for that
 * task's instruction audio, an optional stopwatch dialog and a list of the tasks answered so far.
 * The static numero_tarefa (0 to 13) picks the task. Every move between tasks changes that index,
 * then finishes and restarts this activity. Answers are written into the shared questionnaire on
 * pagina_inicial and into the static tarefas_realizadas list, so they survive those restarts.
 * TapTargetView hints are gated by PreferencesManager ints that read 1 until the hint has been
 * shown. Finishing on the last task opens Resultado_do_Questionario, and cancelling returns to
 * pagina_inicial; both first reset the shared state.
 */
package com.welrevo.ricar.escala_berg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.welrevo.ricar.escala_berg.Questionario_Classes.Tarefas_Realizadas;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.OnViewInflateListener;

/**
 * Role of each listener: buffering and completion drive the seek bar and restore the main view;
 * the gesture callbacks get touches forwarded from onTouchEvent to detect swipes; onClick serves
 * the play/pause button; onTouch serves the seek bar.
 */
public class iniciar_questionario extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {
    private MediaPlayer mediaPlayer;
    private int mediaFileLength;
    /**
     * Duration of the loaded instruction audio. It stays 0 until comecar_audio first prepares the
     * player, which is why the data source is set only once per activity instance.
     */
    private int mediaFileLengthInMilliseconds;
    /**
     * Main-thread handler that reposts the seek bar refresh every second; onDestroy clears all its
     * callbacks before releasing the player.
     */
    private final Handler handler = new Handler();

    private ImageView buttonPlayPause, imageViewaudio, cancelar_questionario, imageViecronometro, imageViewtarefas_realizadas,
            swipe_left, swipe_right, imageViewfecharpublicidade;
    private TextView textViewtempo, pergunta;
    private Button resposta1, resposta2, resposta3, resposta4, resposta5,buttonconcluir_questionario, refazer,parar_cronometro, button_calcear_nao,
            button_cancelar_sim, comecar_cronometro;
    Button cancelTutorialYesButton, backButton, cancelTutorialNoButton;
    private ImageButton imageButtonAudio;
    /**
     * Answer button chosen on the current task, or null while the task is unanswered; forward
     * swipes, list jumps and finishing all test it.
     */
    private Button selecionado = null;
    private ProgressBar progressBarAudio, progressBar;
    private SeekBar seekBarProgress;

    private AlertDialog.Builder builder_cancelar_questionario, builder_tarefas_realizadas, builder_cronometro, builder_tutorial;
    private AlertDialog dialog_cancelar_questionario, dialog_tarefas, dialog_cronometro,dialog_tutorial;
    FancyShowCaseView showcaseView;

    /**
     * Shared by the two answer-animation methods, each of which rebuilds them before starting
     * them.
     */
    private Animation fadein, fadeout;

    private View View_tarefas, view_cancelar_questionario, view_cronometro,view_tutorial;
    private Intent intent_terminar_questionario, intent_cancelar_questionario;

    /**
     * Last score read by atualiza_pontuacao.
     */
    private int pontuacao;
    /**
     * Zero-based index of the task on screen, 0 to 13. It is static so it survives the
     * finish-and-restart used for every task change, and it is reset to 0 on cancel and on finish.
     */
    private static int numero_tarefa = 0;
    /**
     * Copy of the stored answer number (1 to 5), read only to pick which button to show as chosen
     * when an answered task is revisited.
     */
    private int numero_tarefa_selecionada = 0;

    /**
     * Built in onCreate; gets its touches from onTouchEvent.
     */
    private GestureDetectorCompat mDetector;

    /**
     * Entries for the answered tasks, one added per answer. The list is static so it persists
     * across restarts, and it is cleared on cancel and on finish.
     */
    private static List <Tarefas_Realizadas>  tarefas_realizadas = new ArrayList <>();
    private RecyclerView recyclerviewtarefas;
    private MyAdapterRecyclerTarefas adapter;
    private Chronometer cronometro;
    /**
     * True once the audio controls have replaced the main icons, so that onResume keeps those
     * icons hidden; onCompletion clears it.
     */
    private boolean entrou_no_audio = false;
    private boolean esta_a_reproduzir_audio = false;

    private Runnable runnable;
    FrameLayout adFrame;
    WebView adWebView;
    /**
     * Reads the score of answer i (0-based, so 0 is the first button) from the current task and
     * stores it as that task's selected score.
     */
    private void atualiza_pontuacao(int i) {
        this.pontuacao = pagina_inicial.questionario.getTarefas().get(numero_tarefa).getRespostas().get(i).getPontuacao();
        pagina_inicial.questionario.getTarefas().get(numero_tarefa).setPontuacao_da_resposta_selecionada(this.pontuacao);
    }
    /**
     * Undoes the answer on the current task. The stored answer number must be set to 0 before the
     * text refresh, so the refresh takes its unanswered branch and fills all five buttons again.
     * The old button is made clickable again before selecionado is cleared, so this method expects
     * a selection to exist.
     */
    private void atualiza_botao_refazer() {
        int i = 0;
        swipe_left.setVisibility(View.GONE);
        swipe_right.setVisibility(View.GONE);
        pagina_inicial.questionario.getTarefas().get(numero_tarefa).setNumero_resposta_selecionada(0);
        atualizar_textos_dos_botoes_e_TextView();
        selecionado.setClickable(true);
        selecionado = null;
        // Answers fade in over 1000 ms while the redo button fades out over 500 ms.
        this.fadeout = new AlphaAnimation(1.0f, 0.0f);
        this.fadeout.setInterpolator(new AccelerateInterpolator());
        this.fadeout.setDuration(500);
        this.fadein = new AlphaAnimation(0.0f, 1.0f);
        this.fadein.setInterpolator(new AccelerateInterpolator());
        this.fadein.setDuration(1000);
        resposta1.startAnimation(this.fadein);
        resposta2.startAnimation(this.fadein);
        resposta3.startAnimation(this.fadein);
        resposta4.startAnimation(this.fadein);
        resposta5.startAnimation(this.fadein);
        resposta1.setVisibility(View.VISIBLE);
        resposta2.setVisibility(View.VISIBLE);
        resposta3.setVisibility(View.VISIBLE);
        resposta4.setVisibility(View.VISIBLE);
        resposta5.setVisibility(View.VISIBLE);
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(this.fadeout);
        this.refazer.setVisibility(View.GONE);
        this.refazer.setAnimation(animation);
        // Removes the list entries for this task. The code expects each entry name to start with
        // the task number followed by a dot. The first token, parsed as an int, minus one gives
        // the index: a name starting "3." gives 3 - 1 = 2 and is removed when numero_tarefa is 2.
        while (i < tarefas_realizadas.size()) {
            if (Integer.parseInt(new StringTokenizer(tarefas_realizadas.get(i).getNome(), ".").nextToken()) - 1 == numero_tarefa) {
                tarefas_realizadas.remove(i);
            }
            i++;
        }
        // The finish button hides again because the task is no longer answered.
        buttonconcluir_questionario.setVisibility(View.INVISIBLE);
    }
    /**
     * Shows the first argument as the chosen answer. All five buttons fade out over 400 ms and are
     * set GONE. Then only the chosen one and the redo button become VISIBLE with a 400 ms fade-in.
     * The other four can come in any order. The chosen button is made unclickable so it cannot be
     * answered twice.
     */
    private void atualizar_botoes_respostas(Button button, Button button2, Button button3, Button button4, Button button5) {
        // Forward moves need an answer, so the swipe arrows appear only here, once the task is
        // answered.
        botoes_swipe_visibilidade();
        // The stopwatch icon hides once the task is answered; the redo path brings it back through
        // botao_cronometro_visivel.
        imageViecronometro.setVisibility(View.GONE);
        button.setClickable(false);
        this.fadeout = new AlphaAnimation(1.0F, 0.0F);
        this.fadeout.setInterpolator(new AccelerateInterpolator());
        this.fadeout.setDuration(400L);
        button.startAnimation(this.fadeout);
        button2.startAnimation(this.fadeout);
        button3.startAnimation(this.fadeout);
        button4.startAnimation(this.fadeout);
        button5.startAnimation(this.fadeout);
        button.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        button3.setVisibility(View.GONE);
        button4.setVisibility(View.GONE);
        button5.setVisibility(View.GONE);
        this.fadein = new AlphaAnimation(0.0F, 1.0F);
        this.fadein.setInterpolator(new AccelerateInterpolator());
        this.fadein.setDuration(400L);
        AnimationSet localAnimationSet = new AnimationSet(false);
        localAnimationSet.addAnimation(this.fadein);
        button.setVisibility(View.VISIBLE);
        this.refazer.setVisibility(View.VISIBLE);
        button.setAnimation(localAnimationSet);
        this.refazer.setAnimation(localAnimationSet);

    }
    /**
     * Adds an entry built from the current task's description and index. It is called once per
     * answer, and the redo path removes it again.
     */
    private void atualizar_tarefas_realizadas() {
        tarefas_realizadas.add(new Tarefas_Realizadas(pagina_inicial.questionario.getTarefas().get(numero_tarefa).getDescricao(), numero_tarefa));
    }
    /**
     * Renders the current task from the shared questionnaire. Answer number 0 means unanswered:
     * the question and all five answer texts are filled from answers 0 to 4. Values 1 to 5 mean
     * answered: only that button's text is set, and atualizar_botoes_respostas hides the rest. Any
     * other value leaves the buttons as they are.
     */
    private void atualizar_textos_dos_botoes_e_TextView() {
        if (pagina_inicial.questionario.getTarefas().get(numero_tarefa).getNumero_resposta_selecionada() == 0) {
            botao_cronometro_visivel();
            pergunta.setText(pagina_inicial.questionario.getTarefas().get(numero_tarefa).getPergunta());

            resposta1.setText(pagina_inicial.questionario.getTarefas().get(numero_tarefa).getRespostas().get(0).getResposta());
            resposta1.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);

            resposta2.setText(pagina_inicial.questionario.getTarefas().get(numero_tarefa).getRespostas().get(1).getResposta());
            resposta2.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);

            resposta3.setText(pagina_inicial.questionario.getTarefas().get(numero_tarefa).getRespostas().get(2).getResposta());
            resposta3.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);

            resposta4.setText(pagina_inicial.questionario.getTarefas().get(numero_tarefa).getRespostas().get(3).getResposta());
            resposta4.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);

            resposta5.setText(pagina_inicial.questionario.getTarefas().get(numero_tarefa).getRespostas().get(4).getResposta());
            resposta5.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
        } else {
            // On the last task (index 13), an existing answer brings the finish button back when
            // the task is revisited.
            if (numero_tarefa == 13) {
                buttonconcluir_questionario.setVisibility(View.VISIBLE);
            }
            // The arrows are hidden first and then shown again by atualizar_botoes_respostas,
            // according to the task's position.
            swipe_left.setVisibility(View.GONE);
            swipe_right.setVisibility(View.GONE);
            imageViecronometro.setVisibility(View.GONE);
            pergunta.setText(pagina_inicial.questionario.getTarefas().get(numero_tarefa).getPergunta());
            // For example, a stored 3 picks resposta3 with answer index 2.
            numero_tarefa_selecionada = pagina_inicial.questionario.getTarefas().get(numero_tarefa).getNumero_resposta_selecionada();
            switch (numero_tarefa_selecionada) {
                default:
                    break;
                case 1:
                resposta1.setText(pagina_inicial.questionario.getTarefas().get(numero_tarefa).getRespostas().get(0).getResposta());
                resposta1.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
                selecionado = resposta1;
                atualizar_botoes_respostas(selecionado, resposta2, resposta3, resposta4, resposta5);
                    break;
                case 2:
                resposta2.setText(pagina_inicial.questionario.getTarefas().get(numero_tarefa).getRespostas().get(1).getResposta());
                resposta2.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
                selecionado = resposta2;
                atualizar_botoes_respostas(selecionado, resposta1, resposta3, resposta4, resposta5);
                    break;
                case 3:
                resposta3.setText(pagina_inicial.questionario.getTarefas().get(numero_tarefa).getRespostas().get(2).getResposta());
                resposta3.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
                selecionado = resposta3;
                atualizar_botoes_respostas(selecionado, resposta2, resposta1, resposta4, resposta5);
                    break;
                case 4:
                resposta4.setText(pagina_inicial.questionario.getTarefas().get(numero_tarefa).getRespostas().get(3).getResposta());
                resposta4.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
                selecionado = resposta4;
                atualizar_botoes_respostas(selecionado, resposta2, resposta3, resposta1, resposta5);
                    break;
                case 5:
                resposta5.setText(pagina_inicial.questionario.getTarefas().get(numero_tarefa).getRespostas().get(4).getResposta());
                resposta5.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
                selecionado = resposta5;
                atualizar_botoes_respostas(selecionado, resposta2, resposta3, resposta4, resposta1);
                    break;
            }
        }
    }
    /**
     * Shows the stopwatch icon on task indices 1, 2, 5, 6 and 10 to 13 (tasks 2, 3, 6, 7 and 11 to
     * 14) and hides it on every other index.
     */
    private void botao_cronometro_visivel() {
        boolean tem_cronometro = true;
        switch (numero_tarefa) {
            case 1://cronometro tarefa 2
                imageViecronometro.setVisibility(View.VISIBLE);
                break;
            case 2://cronometro tarefa 3
                imageViecronometro.setVisibility(View.VISIBLE);
                break;
            case 5://cronometro tarefa 6
                imageViecronometro.setVisibility(View.VISIBLE);
                break;
            case 6://cronometro tarefa 7
                imageViecronometro.setVisibility(View.VISIBLE);
                break;
            case 10: //cronometro tarefa 11
                imageViecronometro.setVisibility(View.VISIBLE);
                break;
            case 11: //cronometro tarefa 12
                imageViecronometro.setVisibility(View.VISIBLE);
                break;
            case 12: //cronometro tarefa 13
                imageViecronometro.setVisibility(View.VISIBLE);
                break;
            case 13: //cronometro tarefa 14
                imageViecronometro.setVisibility(View.VISIBLE);
                break;
            default:
                tem_cronometro = false;
                break;
        }
        if (!tem_cronometro) {
            imageViecronometro.setVisibility(View.GONE);
        }
    }
    /**
     * Looks up the views and creates the MediaPlayer. onCreate runs it first because the other
     * methods use these fields.
     */
    private void botoes() {
        //swipe
        swipe_left = findViewById(R.id.imageViewswipeesquerda);
        swipe_right = findViewById(R.id.imageViewswipedireita);
        //publicidade
        adFrame = (FrameLayout) findViewById(R.id.framelayoutpublicidade);
        imageViewfecharpublicidade = findViewById(R.id.imageViewfecharpublicidade);
        imageViewfecharpublicidade.setVisibility(View.VISIBLE);
        //audio
        this.buttonPlayPause = findViewById(R.id.buttonTestPlayPause);
        this.buttonPlayPause.setOnClickListener(this);
        this.seekBarProgress = findViewById(R.id.seekBarTestPlay);
        // A max of 99 makes progress a percentage of the audio; onTouch divides by 100 when
        // seeking.
        this.seekBarProgress.setMax(99);
        this.seekBarProgress.setOnTouchListener(this);
        // One player per activity instance. Each task change restarts the activity, so each task
        // gets a fresh player, and onDestroy releases it.
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnBufferingUpdateListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        this.imageViewaudio = findViewById(R.id.imageViewaudio);
        //botoes
        this.cancelar_questionario = findViewById(R.id.cancelar_questionario);
        this.buttonconcluir_questionario = findViewById(R.id.buttonconcluir_questionario);
        this.imageViecronometro = findViewById(R.id.imageViecronometro);
        this.imageViewtarefas_realizadas = findViewById(R.id.tarefas_realizadas);
        //buttons
        this.pergunta = findViewById(R.id.textViewPergunta);
        this.resposta1 = (Button) findViewById(R.id.buttonresposta1);
        this.resposta2 = (Button) findViewById(R.id.buttonresposta2);
        this.resposta3 = (Button) findViewById(R.id.buttonresposta3);
        this.resposta4 = (Button) findViewById(R.id.buttonresposta4);
        this.resposta5 = (Button) findViewById(R.id.buttonresposta5);
        this.refazer = (Button) findViewById(R.id.buttonrefazer);
        this.progressBar = findViewById(R.id.progressBar);
    }
    /**
     * Index 0 shows only the right arrow and index 13 only the left one, because there is no task
     * before the first or after the last. Arrows are only shown here, never hidden.
     */
    private void botoes_swipe_visibilidade() {
        if (numero_tarefa == 0) {//tarefa 1 sem botao swipe esquerda
            swipe_right.setVisibility(View.VISIBLE);
        } else if (numero_tarefa == 13) {//tarefa 14 sem botao swipe direita
            swipe_left.setVisibility(View.VISIBLE);
        } else {
            swipe_left.setVisibility(View.VISIBLE);
            swipe_right.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Turns off the tutorial hints by storing 0 for each flag; the hints elsewhere show only while
     * their flag reads 1, which is the default when unset. Definicoes and Guardar_Resultado are
     * stored as 1 instead.
     */
    private void cancelar_tutorial() {

        PreferencesManager.storeInt(this, "Apagar_todos", 0);

        PreferencesManager.storeInt(getApplicationContext(), "Definicoes", 1);

        PreferencesManager.storeInt(getApplicationContext(), "PrimeiraVez", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Ver_questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Iniciar_Questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Gerar_Relatorio", 0);
        PreferencesManager.storeInt(getApplicationContext(), "voltar_atras_dialog", 0);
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
    /**
     * Toggles the current task's instruction audio. The raw resource is set and prepared only
     * while mediaFileLengthInMilliseconds is still 0, so later calls only pause or resume. Load
     * errors are printed and the toggle still runs.
     */
    private void comecar_audio() {
        try {
            AssetFileDescriptor escolher_audio = escolher_audio();
            // escolher_audio returns null for an index outside 0 to 13, and then nothing is
            // toggled.
            if (escolher_audio == null) {
                return;
            }
            if (this.mediaFileLengthInMilliseconds == 0) {
                this.mediaPlayer.setDataSource(escolher_audio.getFileDescriptor(), escolher_audio.getStartOffset(), escolher_audio.getLength());
                this.mediaPlayer.prepare();
            }
            escolher_audio.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The duration is read after prepare; once it is non-zero it stops the source from being
        // reloaded on the next toggle.
        this.mediaFileLengthInMilliseconds = this.mediaPlayer.getDuration();
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.buttonPlayPause.setImageResource(R.mipmap.play_audio);
        } else {
            this.mediaPlayer.start();
            this.buttonPlayPause.setImageResource(R.mipmap.pausa_audio);
        }
        // Starts the once-a-second seek bar refresh, which keeps itself going only while the audio
        // plays.
        primarySeekBarProgressUpdater();
    }
    /**
     * Builds and shows the stopwatch dialog. Start resets the base to the current elapsed time, so
     * every run counts from zero. Each button disables itself and enables the other.
     */
    private void iniciar_cronometro(){
        builder_cronometro = new AlertDialog.Builder(this);
        view_cronometro = getLayoutInflater().inflate(R.layout.cronometro, null);
        cronometro = view_cronometro.findViewById(R.id.chronometer);
        comecar_cronometro = view_cronometro.findViewById(R.id.button_comecar);
        parar_cronometro = view_cronometro.findViewById(R.id.buttonparar);
        comecar_cronometro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comecar_cronometro.setEnabled(false);
                parar_cronometro.setEnabled(true);
                cronometro.setBase(SystemClock.elapsedRealtime());
                cronometro.start();
            }
        });
        parar_cronometro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comecar_cronometro.setEnabled(true);
                parar_cronometro.setEnabled(false);
                cronometro.stop();
            }
        });
        builder_cronometro.setView(view_cronometro);
        dialog_cronometro = builder_cronometro.create();
        // Transparent window background so only the inflated layout's own shape shows.
        dialog_cronometro.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_cronometro.show();
    }
    /**
     * Shows the answered-tasks list in a dialog. The adapter is given the static list itself.
     */
    private void iniciar_tarefas_realizadas() {
        this.builder_tarefas_realizadas = new AlertDialog.Builder(this);
        this.View_tarefas = getLayoutInflater().inflate(R.layout.tarefas_realizadas, null);
        this.recyclerviewtarefas = this.View_tarefas.findViewById(R.id.recyclerviewtarefas);
        this.recyclerviewtarefas.setLayoutManager(new LinearLayoutManager(this.View_tarefas.getContext()));
        this.adapter = new MyAdapterRecyclerTarefas(this.View_tarefas.getContext(), tarefas_realizadas);
        this.recyclerviewtarefas.setAdapter(this.adapter);
        builder_tarefas_realizadas.setView(this.View_tarefas);
        builder_tarefas_realizadas.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        dialog_tarefas = builder_tarefas_realizadas.create();
        dialog_tarefas.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored to the bottom-right corner; with bottom gravity, params.y is the offset up from
        // the bottom edge, here 200.
        dialog_tarefas.getWindow().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
        // The current window attributes are copied first so that only y changes.
        params.copyFrom(dialog_tarefas.getWindow().getAttributes());
        params.y = 200;// distancia ao fundo do ecra
        dialog_tarefas.getWindow().setAttributes(params);
        dialog_tarefas.show();
        // Touching outside the dialog closes it.
        dialog_tarefas.setCanceledOnTouchOutside(true);
    }
    /**
     * Shows a FancyShowCaseView spotlight on the first answer button, with a focus circle twice
     * its size, when an action needs the task answered first. The spotlight closes on touch and is
     * removed once its slide-out animation ends.
     */
    private void nao_respondeu(){
        Animation slide_in_animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        Animation slide_out_animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        showcaseView = new FancyShowCaseView.Builder(this)
                .focusOn(this.resposta1)
                .focusCircleRadiusFactor(2.0)
                .enterAnimation(slide_in_animation)
                .exitAnimation(slide_out_animation)
                .customView(R.layout.custom_fancy_show, new OnViewInflateListener() {
                    public void onViewInflated(View view) { }
                }).closeOnTouch(true)
                .build();
        slide_out_animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) { }
            public void onAnimationRepeat(Animation animation) { }
            public void onAnimationEnd(Animation animation) {
                showcaseView.removeView();
            }
        });
        showcaseView.show();
    }
    private void polegadas(){
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double x = Math.pow(metrics.widthPixels/metrics.xdpi,2);
        double y = Math.pow(metrics.heightPixels/metrics.ydpi,2);
        double screenInches = Math.sqrt(x+y);
    }
    /**
     * Sets the seek bar to the played percentage: 15000 ms of 60000 ms gives 0.25 * 100 = 25. It
     * then reposts itself after 1000 ms only while playing, so the refresh stops on pause or
     * completion.
     */
    private void primarySeekBarProgressUpdater() {
        this.seekBarProgress.setProgress((int) (((float) this.mediaPlayer.getCurrentPosition() / ((float) this.mediaFileLengthInMilliseconds)) * 100.0f));
        if (this.mediaPlayer.isPlaying()) {
            Runnable runnable = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            this.handler.postDelayed(runnable, 1000);
        }
    }
    /**
     * Shows the ad frame only on task indices 0 and 3. It loads a GIF from the app assets into the
     * WebView, zoomed out to fit its width, and the close icon hides the frame. On every other
     * index the close icon is hidden.
     */
    private void publicidade(){
        if (numero_tarefa == 0 || numero_tarefa == 3) {
            adFrame.setVisibility(View.VISIBLE);
            adWebView = (WebView) findViewById(R.id.webviewgif);
            adWebView.loadUrl("file:///android_asset/publicidade_pequena_todos.gif");
            adWebView.getSettings().setLoadWithOverviewMode(true);
            adWebView.getSettings().setUseWideViewPort(true);
            adWebView.setInitialScale(1);
            adWebView.getSettings().setJavaScriptEnabled(true);
            adWebView.getSettings().setLoadWithOverviewMode(true);
            adWebView.getSettings().setUseWideViewPort(true);
            adWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            adWebView.setScrollbarFadingEnabled(false);
            adWebView.setBackgroundColor(Color.TRANSPARENT);
            imageViewfecharpublicidade.setVisibility(View.VISIBLE);
            imageViewfecharpublicidade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adFrame.setVisibility(View.GONE);
                }
            });
        }else{
            imageViewfecharpublicidade.setVisibility(View.GONE);

        }
    }
    /**
     * Asks whether to abandon the questionnaire. Yes resets the task index, empties the answered
     * list, clears every question's answer number and opens pagina_inicial. No only closes the
     * dialog.
     */
    private void quer_cancelar_questionario() {
        this.builder_cancelar_questionario = new AlertDialog.Builder(this);
        this.view_cancelar_questionario = getLayoutInflater().inflate(R.layout.activity_cancelar__questionario, null);
        this.button_cancelar_sim = (Button) this.view_cancelar_questionario.findViewById(R.id.button_cancelar_sim);
        this.button_calcear_nao = (Button) this.view_cancelar_questionario.findViewById(R.id.button_cancelar_nao);
        this.button_cancelar_sim.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                numero_tarefa = 0;
                tarefas_realizadas.clear();
                // Answer numbers are cleared for all Constantes.NUMERO_PERGUNTAS_QUESTIONARIO
                // questions, so the next run starts with every task unanswered.
                for (int i1 = 0; i1 < Constantes.NUMERO_PERGUNTAS_QUESTIONARIO; i1++) {
                    pagina_inicial.questionario.getTarefas().get(i1).setNumero_resposta_selecionada(0);
                }
                intent_cancelar_questionario = new Intent(iniciar_questionario.this, pagina_inicial.class);
                dialog_cancelar_questionario.dismiss();
                startActivity(intent_cancelar_questionario);
            }
        });
        this.button_calcear_nao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog_cancelar_questionario.dismiss();
            }
        });
        this.builder_cancelar_questionario.setView(this.view_cancelar_questionario);
        this.dialog_cancelar_questionario = this.builder_cancelar_questionario.create();
        this.dialog_cancelar_questionario.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog_cancelar_questionario.show();
        // The hint on the no button shows while its flag reads 1. That flag is cleared not here
        // but in buttonquestionario, when the finish button first appears, or by
        // cancelar_tutorial.
        if (PreferencesManager.getInt(this, "Cancelar_QuestionarioDetalhe", 1) == 1) {
            showTapTargetInDialog(dialog_cancelar_questionario, view_cancelar_questionario, R.id.button_cancelar_nao, getString(R.string.tutorial_cancelar_questionario_nao));
        }
    }
    /**
     * Finishes only when the last task (index 13) has an answer; otherwise it shows the unanswered
     * spotlight. Before opening the results screen it resets the index, the answered list and
     * every answer number, but not the scores stored by atualiza_pontuacao. It also passes an
     * extra under the key "Guardar resultado enable".
     */
    private void terminar_questionario() {
        if (numero_tarefa == 13 && selecionado != null) {
            numero_tarefa = 0;
            tarefas_realizadas.clear();
            intent_terminar_questionario = new Intent(iniciar_questionario.this, Resultado_do_Questionario.class);
            intent_terminar_questionario.putExtra("Guardar resultado enable","questionario");
            for (int i = 0; i < Constantes.NUMERO_PERGUNTAS_QUESTIONARIO; i++) {
                pagina_inicial.questionario.getTarefas().get(i).setNumero_resposta_selecionada(0);
            }
            startActivity(intent_terminar_questionario);
        }else{
            nao_respondeu();
        }

    }
    /**
     * Startup hints. The audio hint shows on every task while Ouvir_Instrucoes reads 1, since only
     * onClickAudio clears that flag. The stopwatch hint shows once, on task index 1, and clears
     * its own flag at once.
     */
    private void tutorial(){
        if (PreferencesManager.getInt(this, "Ouvir_Instrucoes", 1) == 1) {
            showTapTargetTutorial(getWindow().getDecorView().getRootView(), R.id.imageViewaudio, getString(R.string.tutorial_ouvir_instrucoes));
        }
        if(numero_tarefa==1) {//tarefa 2 campo do cronometro
            if (PreferencesManager.getInt(this, "Cronometro", 1) == 1) {
                PreferencesManager.storeInt(this, "Cronometro", 0);
                showTapTargetTutorial(getWindow().getDecorView().getRootView(), R.id.imageViecronometro, getString(R.string.tutorial_cronometro));
            }
        }
    }

    /**
     * Finish button handler; terminar_questionario checks that the last task is answered.
     */
    public void Button_Terminar_Questionario(View view) {
        terminar_questionario();
    }
    /**
     * Tap-target hint inside the cancel dialog. Tapping the target, the no button, closes that
     * dialog just as pressing no would. Tapping the outer circle opens the dialog that offers to
     * turn the tutorial off.
     */
    void showTapTargetInDialog(AlertDialog dialog, View view, int id, String description) {
        TapTargetView.showFor(dialog,
                TapTarget.forView(view.findViewById(id), description)
                        .tintTarget(false)
                        .cancelable(false)
                        .titleTextDimen(R.dimen.tamanho_geral)
                        .outerCircleAlpha(0.7f)
                        .targetRadius(90)
                        .targetCircleColor(R.color.Branco)
                        .titleTextColor(R.color.Branco)
                        .drawShadow(true)
                        .dimColor(R.color.Preto)
                        .outerCircleColor(R.color.Sensing),
                new TapTargetView.Listener() {
                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                        mostrar_dialog_tutorial(view);
                    }
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        dialog_cancelar_questionario.dismiss();
                    }
                });
    }
    /**
     * Tap-target hint over the activity window. Tapping the highlighted view runs the same action
     * its own click would, chosen by id. Tapping the outer circle opens the turn-off-tutorial
     * dialog. cancelable(false) keeps a tap outside from dismissing it.
     */
    void showTapTargetTutorial(View view, final int id, String description) {
        TapTargetView.showFor(this,
                TapTarget.forView(view.findViewById(id), description)
                        .tintTarget(false)
                        .cancelable(false)
                        .outerCircleAlpha(0.7f)
                        .targetRadius(90)
                        .titleTextDimen(R.dimen.tamanho_geral)
                        .targetCircleColor(R.color.Branco)
                        .titleTextColor(R.color.Branco)
                        .drawShadow(true)
                        .dimColor(R.color.Preto)
                        .outerCircleColor(R.color.Sensing),
                new TapTargetView.Listener() {
                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                        mostrar_dialog_tutorial(view);
                    }
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        // executa a acao do elemento destacado
                        if (id == R.id.imageViewaudio) {
                            // Same as tapping the audio icon: swaps in the player controls.
                            onClickAudio(getCurrentFocus());
                        } else if (id == R.id.buttonTestPlayPause) {
                            comecar_audio();
                        } else if (id == R.id.tarefas_realizadas) {
                            iniciar_tarefas_realizadas();
                        } else if (id == R.id.cancelar_questionario) {
                            quer_cancelar_questionario();
                        } else if (id == R.id.imageViecronometro) {
                            iniciar_cronometro();
                        } else if (id == R.id.buttonconcluir_questionario) {
                            terminar_questionario();
                        }
                    }
                });
    }

    /**
     * Handles the five answer buttons and the redo button by view id. Each answer stores its score
     * and its number (index plus one, 1 to 5), shows the chosen button and adds a list entry. Some
     * cases call atualiza_pontuacao before setting selecionado and some after; neither step
     * depends on the other.
     */
    public void buttonquestionario(View view) {
        switch (view.getId()) {
            case R.id.buttonrefazer:
                atualiza_botao_refazer();
                // Redo clears the answer and restores the stopwatch icon for this task.
                botao_cronometro_visivel();
                break;
            case R.id.buttonresposta1:
                this.selecionado = this.resposta1;
                atualiza_pontuacao(0);
                pagina_inicial.questionario.getTarefas().get(numero_tarefa).setNumero_resposta_selecionada(1);
                atualizar_botoes_respostas(this.selecionado, this.resposta2, this.resposta3, this.resposta4, this.resposta5);
                atualizar_tarefas_realizadas();
                break;
            case R.id.buttonresposta2:
                this.selecionado = this.resposta2;
                atualiza_pontuacao(1);
                pagina_inicial.questionario.getTarefas().get(numero_tarefa).setNumero_resposta_selecionada(2);
                atualizar_botoes_respostas(this.resposta2, this.resposta1, this.resposta3, this.resposta4, this.resposta5);
                atualizar_tarefas_realizadas();
                break;
            case R.id.buttonresposta3:
                this.selecionado = this.resposta3;
                atualiza_pontuacao(2);
                pagina_inicial.questionario.getTarefas().get(numero_tarefa).setNumero_resposta_selecionada(3);
                atualizar_botoes_respostas(this.resposta3, this.resposta2, this.resposta1, this.resposta4, this.resposta5);
                atualizar_tarefas_realizadas();
                break;
            case R.id.buttonresposta4:
                atualiza_pontuacao(3);
                this.selecionado = this.resposta4;
                pagina_inicial.questionario.getTarefas().get(numero_tarefa).setNumero_resposta_selecionada(4);
                atualizar_botoes_respostas(this.resposta4, this.resposta2, this.resposta3, this.resposta1, this.resposta5);
                atualizar_tarefas_realizadas();
                break;
            case R.id.buttonresposta5:
                atualiza_pontuacao(4);
                this.selecionado = this.resposta5;
                pagina_inicial.questionario.getTarefas().get(numero_tarefa).setNumero_resposta_selecionada(5);
                atualizar_botoes_respostas(this.resposta5, this.resposta2, this.resposta3, this.resposta4, this.resposta1);
                atualizar_tarefas_realizadas();
                break;
        }
        // After any click on the last task with an answer, the finish button appears. Its hint
        // shows once and also clears Cancelar_QuestionarioDetalhe, so the cancel-dialog hint
        // stops.
        if (numero_tarefa == 13 && selecionado != null) {
            this.buttonconcluir_questionario.setVisibility(View.VISIBLE);
            if (PreferencesManager.getInt(this, "Concluir_Questionario", 1) == 1) {
                PreferencesManager.storeInt(getApplication(), "Concluir_Questionario", 0);
                PreferencesManager.storeInt(this, "Cancelar_QuestionarioDetalhe", 0);
                showTapTargetTutorial(getWindow().getDecorView().getRootView(), R.id.buttonconcluir_questionario, getString(R.string.tutorial_questionario_concluido));
            }
        }
        // The answered-list hint shows once, on the first click handled here on any task.
        if (PreferencesManager.getInt(getApplication(), "Ver_Tarefas", 1) == 1) {
            PreferencesManager.storeInt(getApplication(), "Ver_Tarefas", 0);
            showTapTargetTutorial(getWindow().getDecorView().getRootView(), R.id.tarefas_realizadas, getString(R.string.tutorial_tarefas_realizadas));
        }
    }
    /**
     * Maps the task index to its raw audio, tarefa1 to tarefa14 (index 0 is tarefa1); any other
     * index gives null.
     */
    public AssetFileDescriptor escolher_audio() {
        AssetFileDescriptor return_value = null;
        switch (numero_tarefa) {
            case 0:
                return_value = getResources().openRawResourceFd(R.raw.tarefa1);
                break;
            case 1:
                return_value = getResources().openRawResourceFd(R.raw.tarefa2);
                break;
            case 2:
                return_value = getResources().openRawResourceFd(R.raw.tarefa3);
                break;
            case 3:
                return_value = getResources().openRawResourceFd(R.raw.tarefa4);
                break;
            case 4:
                return_value = getResources().openRawResourceFd(R.raw.tarefa5);
                break;
            case 5:
                return_value = getResources().openRawResourceFd(R.raw.tarefa6);
                break;
            case 6:
                return_value = getResources().openRawResourceFd(R.raw.tarefa7);
                break;
            case 7:
                return_value = getResources().openRawResourceFd(R.raw.tarefa8);
                break;
            case 8:
                return_value = getResources().openRawResourceFd(R.raw.tarefa9);
                break;
            case 9:
                return_value = getResources().openRawResourceFd(R.raw.tarefa10);
                break;
            case 10:
                return_value = getResources().openRawResourceFd(R.raw.tarefa11);
                break;
            case 11:
                return_value = getResources().openRawResourceFd(R.raw.tarefa12);
                break;
            case 12:
                return_value = getResources().openRawResourceFd(R.raw.tarefa13);
                break;
            case 13:
                return_value = getResources().openRawResourceFd(R.raw.tarefa14);
                break;
        }
        return return_value;
    }

    /**
     * Dialog opened from a hint's outer circle. Yes turns off all hints and closes both this
     * dialog and the hint. Back and no close only this dialog and leave the hint on screen.
     */
    public void mostrar_dialog_tutorial(final TapTargetView tapTargetView){
        builder_tutorial = new AlertDialog.Builder(iniciar_questionario.this);
        view_tutorial = getLayoutInflater().inflate(R.layout.tutorial, null);
        backButton = view_tutorial.findViewById(R.id.button_voltar_atras);
        cancelTutorialYesButton = view_tutorial.findViewById(R.id.button_cancelar_tutorial_sim);
        cancelTutorialNoButton = view_tutorial.findViewById(R.id.button_cancelar_tutorial_nao);
        cancelTutorialYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelar_tutorial();
                dialog_tutorial.dismiss();
                tapTargetView.dismiss(true);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_tutorial.dismiss();
            }
        });
        cancelTutorialNoButton.setOnClickListener(new View.OnClickListener() {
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
        quer_cancelar_questionario();
    }
    /**
     * The buffered percentage becomes the seek bar's secondary progress.
     */
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        this.seekBarProgress.setSecondaryProgress(i);
    }
    public void onClick(View view) {
        if (view.getId() == R.id.buttonTestPlayPause) {
            comecar_audio();
        }
    }
    /**
     * Swaps the audio icon, progress bar and list icon for the player controls, and records that
     * state in entrou_no_audio for onResume. The first time, it also clears the audio hint flag
     * and shows the play button hint.
     */
    public void onClickAudio(View view) {
        this.entrou_no_audio = true;
        this.imageViewaudio.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.imageViewtarefas_realizadas.setVisibility(View.GONE);
        this.buttonPlayPause.setImageResource(R.mipmap.play_audio);
        if (PreferencesManager.getInt(this, "Ouvir_Instrucoes", 1) == 1) {
            PreferencesManager.storeInt(this, "Ouvir_Instrucoes", 0);
            showTapTargetTutorial(getWindow().getDecorView().getRootView(), R.id.buttonTestPlayPause, getString(R.string.tutorial_selecionar_audio));
        }
        this.buttonPlayPause.setVisibility(View.VISIBLE);
        this.seekBarProgress.setVisibility(View.VISIBLE);
        this.seekBarProgress.setMax(99);
        this.seekBarProgress.setOnTouchListener(this);
    }
    public void onClickCancelarQuestionario(View view) {
        quer_cancelar_questionario();

    }
    public void onClickCronometro(View view){
        iniciar_cronometro();
    }
    public void onClickTarefas_Realizadas(View view) {
        iniciar_tarefas_realizadas();
    }
    /**
     * At the end of the audio, the main icons return and the player controls hide; the first time,
     * the cancel hint shows. Both audio flags reset, so onResume no longer hides the icons. The
     * player keeps its prepared source, so the next play restarts it without reloading.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.imageViewaudio.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.imageViewtarefas_realizadas.setVisibility(View.VISIBLE);
        this.buttonPlayPause.setVisibility(View.GONE);
        this.seekBarProgress.setVisibility(View.GONE);
        if (PreferencesManager.getInt(getApplication(), "Cancelar_Questionario", 1) == 1) {
            PreferencesManager.storeInt(getApplication(), "Cancelar_Questionario", 0);
            showTapTargetTutorial(getWindow().getDecorView().getRootView(), R.id.cancelar_questionario, getString(R.string.tutorial_cancelar_questionario));
        }
        entrou_no_audio = false;
        esta_a_reproduzir_audio = false;
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.iniciar_questionario);
        botoes();
        if (PreferencesManager.getInt(this, "consultar_registo_detalhes", 1) == 0) {
            publicidade();
        }else{
            imageViewfecharpublicidade.setVisibility(View.GONE);
        }
        tutorial();
        this.mDetector = new GestureDetectorCompat(this, this);
        // Adapter with no list; iniciar_tarefas_realizadas replaces it before any list is shown.
        this.adapter = new MyAdapterRecyclerTarefas();
        this.mDetector.setOnDoubleTapListener(this);
        this.progressBar.setProgress(numero_tarefa);
        atualizar_textos_dos_botoes_e_TextView();
        polegadas();
    }
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return true;
    }
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return true;
    }
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }
    /**
     * Turns horizontal flings into task moves. Vertical drift must be at most SWIPE_MAX_OFF_PATH,
     * horizontal distance above SWIPE_MIN_DISTANCE and speed above SWIPE_THRESHOLD_VELOCITY. Right
     * to left goes forward, but only when the task is answered and is not the last; if unanswered
     * it shows the spotlight. Left to right goes back unless on index 0, with no answer needed.
     * Either move changes the static index, then finishes and restarts this activity with the same
     * intent.
     */
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        try {
            if (Math.abs(motionEvent.getY() - motionEvent2.getY()) <= Constantes.SWIPE_MAX_OFF_PATH) {
                if (motionEvent.getX() - motionEvent2.getX() > Constantes.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > Constantes.SWIPE_THRESHOLD_VELOCITY) {
                    if (selecionado != null) {
                        if (numero_tarefa != 13) {
                            numero_tarefa++;
                            finish();
                            startActivity(getIntent());
                            overridePendingTransition(R.anim.slide_in_direita, R.anim.slide_out_esquerda);
                        }
                    } else {nao_respondeu();}
                }
                else if (motionEvent2.getX() - motionEvent.getX() > Constantes.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > Constantes.SWIPE_THRESHOLD_VELOCITY) {
                    if (numero_tarefa != 0) {
                        numero_tarefa--;
                        finish();
                        startActivity(getIntent());
                        overridePendingTransition(R.anim.slide_in_esquerda, R.anim.slide_out_direita);
                    }
                }
            }
        } catch (Exception e) {}
        // False is returned in every case, and any exception raised inside the handling is caught
        // and dropped.
        return false;
    }
    public void onLongPress(MotionEvent motionEvent) {}
    /**
     * Leaving the screen hides the ad frame, pauses the audio and resets the icon to play.
     */
    protected void onPause() {
        super.onPause();
        adFrame.setVisibility(View.GONE);
        mediaPlayer.pause();
        buttonPlayPause.setImageResource(R.mipmap.play_audio);
    }
    /**
     * On return, the main icons stay hidden if the player controls were active.
     */
    protected void onResume() {
        if (this.entrou_no_audio || this.esta_a_reproduzir_audio) {
            this.imageViewaudio.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            this.imageViewtarefas_realizadas.setVisibility(View.GONE);
        }
        super.onResume();
    }
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return true;
    }
    public void onShowPress(MotionEvent motionEvent) {}
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return true;
    }
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }
    protected void onStop() {
        super.onStop();
    }
    /**
     * Pending seek bar refreshes are removed before the player is released, so none runs against a
     * released player.
     */
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }
    /**
     * While playing, a touch on the seek bar seeks to its percentage. The integer division runs
     * first: for 61000 ms at progress 50, 61000 / 100 = 610 and 610 * 50 = 30500 ms. Returning
     * false lets the seek bar handle the touch itself.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.seekBarTestPlay && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.seekTo(this.mediaFileLengthInMilliseconds / 100 * ((SeekBar) view).getProgress());
        }
        return false;
    }
    /**
     * Feeds every touch on the activity to the gesture detector so onFling sees swipes, then lets
     * the default handling run.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        this.mDetector.onTouchEvent(motionEvent);
        return super.onTouchEvent(motionEvent);
    }
    /**
     * Adapter for the answered-tasks dialog; each row's button shows an entry's name and jumps to
     * that entry's task.
     */
    class MyAdapterRecyclerTarefas extends RecyclerView.Adapter {
        List<Tarefas_Realizadas> completedTasks;
        Context context;

        private class ItemHolder extends RecyclerView.ViewHolder {
            Button taskButton;

            public ItemHolder(View itemView) {
                super(itemView);
                // Tapping the row outside its button only closes the dialog.
                itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_tarefas.dismiss();
                    }
                });
                this.taskButton = (Button) itemView.findViewById(R.id.button_tarefas);
                this.taskButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // With the current task answered, any listed task can be opened. Otherwise
                        // only one at or before the current index can be, so the user cannot move
                        // ahead past an unanswered task. A jump sets the static index, closes the
                        // dialog and restarts the activity with a new intent.
                        if(selecionado != null) {//indo para qualquer tarefa realizada
                            numero_tarefa = MyAdapterRecyclerTarefas.this.completedTasks.get(ItemHolder.this.getAdapterPosition()).getPosicao();
                            Intent intent = new Intent(iniciar_questionario.this, iniciar_questionario.class);
                            dialog_tarefas.dismiss();
                            finish();
                            startActivity(intent);
                        }
                        else{ //nao pode avançar pois as respostas atuais nao foram respondidas
                            // For example, on unanswered index 4, an entry at position 6 shows the
                            // spotlight, while one at 2 opens the task with index 2.
                            if( MyAdapterRecyclerTarefas.this.completedTasks.get(ItemHolder.this.getAdapterPosition()).getPosicao()>numero_tarefa){
                                nao_respondeu();
                            }else {
                                numero_tarefa = MyAdapterRecyclerTarefas.this.completedTasks.get(ItemHolder.this.getAdapterPosition()).getPosicao();
                                Intent intent = new Intent(iniciar_questionario.this, iniciar_questionario.class);
                                dialog_tarefas.dismiss();
                                finish();
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        }

        public MyAdapterRecyclerTarefas() {
        }

        /**
         * Keeps the given list itself rather than a copy, so the rows show that list's contents.
         */
        public MyAdapterRecyclerTarefas(Context context, List<Tarefas_Realizadas> completedTasks) {
            this.context = context;
            this.completedTasks = completedTasks;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_tarefas_realizadas, parent, false));
        }

        /**
         * The row label is the entry's name.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ItemHolder) holder).taskButton.setText(this.completedTasks.get(position).getNome());
        }

        public int getItemCount() {
            return this.completedTasks.size();
        }
    }
}
