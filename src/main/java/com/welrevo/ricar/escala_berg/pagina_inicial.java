/*
 * Runs the app's home screen. It builds a 14-task questionnaire from string resources and, on
 * first run, seeds the Room database with the question descriptions. It also wires the main
 * buttons, a banner of store links, and a navigation drawer whose rows open fragments, dialogs or
 * other activities. Integer flags kept through PreferencesManager drive a one-step-at-a-time
 * tutorial: onCreate resets or advances them, TapTargetView highlights one button,
 * onActivityResult chains the next step, and onResume shows the drawer hint. cancelar_tutorial and
 * reiniciar_tutorial write the same 31 keys, so a flag added to one belongs in the other. Until
 * the welcome dialog is accepted, the activity finishes whenever it pauses.
 */
package com.welrevo.ricar.escala_berg;

import android.app.AlertDialog;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.welrevo.ricar.escala_berg.BD.AppDataBase;
import com.welrevo.ricar.escala_berg.BD.Perguntas;
import com.welrevo.ricar.escala_berg.Questionario_Classes.Questionario;
import com.welrevo.ricar.escala_berg.Questionario_Classes.Respostas;
import com.welrevo.ricar.escala_berg.Questionario_Classes.Tarefas;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own drawer-item listener and back-stack listener, so both callbacks below are
 * registered with `this` in onCreate.
 */
public class pagina_inicial extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        FragmentManager.OnBackStackChangedListener {


    //App banner
    ImageView imagem_outra_app;
    /**
     * Banner images; onCreate gives each a click that opens a store listing through a market: URI.
     */
    ImageView imagem_pt_measures;
    ImageView imagem_rastreio_rapido;
    ImageView imagem_avaliacao_perfil;

    /**
     * Room database built in onCreate. Only the Inserir_Perguntas background task uses it here, so
     * it must be assigned before primeira_vez runs.
     */
    private AppDataBase db;
    /**
     * Keeps the Bundle passed to onCreate; it is null on a fresh start.
     */
    Bundle estado_guardado;
    private RecyclerView recyclerview;
    Toolbar toolbar_principal;
    /**
     * Drawer rows in display order. The adapter tells rows apart by their text, not their
     * position.
     */
    private List<Definicoes_elementos> definicoes;

    /**
     * Static, so it is reachable without an instance of this activity. Each onCreate replaces it
     * through preencher, which discards any tasks added before.
     */
    public static Questionario questionario;
    /**
     * Scratch list of the five answers for the task being built. iniciar_perguntas_respostas hands
     * it to a Tarefas and then starts a new one.
     */
    private ArrayList<Respostas> respostas;
    private Respostas resposta1;
    private Respostas resposta2;
    private Respostas resposta3;
    private Respostas resposta4;
    private Respostas resposta5;
    int numero_respostas = 5;
    private Tarefas tarefa;
    private AlertDialog dialog_avaliar;
    private AlertDialog dialog_sair_aplicacao;
    private WebView mwebView;
    private View view_avaliar;
    private AlertDialog.Builder builder_avaliar;
    private View view_tutorial;
    private View view_sair_aplicacao;

    private AlertDialog dialog_sugestoes;
    private AlertDialog.Builder builder_sugestoes;
    private View view_sugestoes;
    ImageView botao_submeter_email;
    ImageView botao_cancelar_email;
    EditText texto_sugestoes;

    private AlertDialog dialog_tutorial;
    private AlertDialog.Builder builder_tutorial;
    private AlertDialog.Builder builder_sair_aplicacao;
    DrawerLayout gaveta_navegacao;
    Context contexto;
    FragmentManager gestor_fragmentos;
    /**
     * Fragment most recently placed in the content container, or null when none. The drawer click
     * sets it and onBackPressed clears it.
     */
    Fragment fragmento_atual = null;
    /**
     * Drawer-icon tutorial sequence. It is only created in onResume while the "Definicoes" flag is
     * 0.
     */
    TapTargetSequence sequencia_tutorial;
    Button botao_voltar_atras;
    Button botao_cancelar_tutorial_sim;
    Button botao_cancelar_tutorial_nao;


    private AlertDialog dialog_bem_vindo;
    private View view_bem_vindo;
    private AlertDialog.Builder builder_bem_vindo;
    Button botao_bem_vindo_ok;
    Button botao_bem_vindo_cancelar;

    private ImageView iniciar_questionario;
    private ImageView ver_questionario;
    private ImageView consultar_registos;


    /**
     * Opens this app's store listing. The market: scheme needs an app that handles it;
     * startActivity is called without checking for one.
     */
    private void avaliar() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.example.berg"));
        startActivity(intent);
    }

    /**
     * Turns the tutorial off by writing 0 to nearly every step flag. "Definicoes" and
     * "Guardar_Resultado" are written as 1, not 0. Because "consultar_registo_detalhes" becomes 0,
     * saiu_do_tutorial's two-flag test fails on the next onCreate, so the tutorial is not
     * restarted. "PrimeiraVez" at 0 also keeps primeira_vez from seeding the questions again.
     */
    private void cancelar_tutorial() {
        PreferencesManager.storeInt(this, "Apagar_todos", 0);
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
        PreferencesManager.storeInt(getApplicationContext(), "voltar_atras_dialog", 0);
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
     * Deletes exported report files left in the given directory. Only direct children are checked,
     * never subfolders. A name matches when it contains ".pdf" or ".xlsx" anywhere, so "a.pdf" and
     * "a.pdf.old" are both removed.
     */
    private void deleteTempFiles(File file) {
        if (file.isDirectory()) {
            // listFiles returns null if the directory can't be read, and the null check below
            // turns that case into doing nothing.
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child.getName().contains(".pdf") || child.getName().contains(".xlsx")) {
                        child.delete();
                    }
                }
            }
        }
    }

    /**
     * Builds and shows the modal welcome dialog. Its two buttons decide whether the dialog comes
     * back on the next launch, by writing the "bem_vindo" flag that onCreate and onPause read.
     */
    private void mostrar_dialog_bem_vindo() {
        builder_bem_vindo = new AlertDialog.Builder(this);

        view_bem_vindo = getLayoutInflater().inflate(R.layout.dialog_bem_vindo, null);
        //Inicializar variaveis
        botao_bem_vindo_ok = (Button) (view_bem_vindo.findViewById(R.id.bem_vindo_OK));
        botao_bem_vindo_cancelar = (Button) (view_bem_vindo.findViewById(R.id.bem_vindo_Cancelar));

        botao_bem_vindo_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting writes 0, so onCreate stops showing the dialog and onPause stops
                // finishing the activity.
                dialog_bem_vindo.dismiss();
                PreferencesManager.storeInt(getApplication(), "bem_vindo", 0);
            }
        });

        botao_bem_vindo_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining closes the screen and leaves "bem_vindo" at 1, so the dialog is shown
                // again on the next start.
                dialog_bem_vindo.dismiss();
                finish();
                PreferencesManager.storeInt(getApplication(), "bem_vindo", 1);
            }
        });


        builder_bem_vindo.setView(view_bem_vindo);
        dialog_bem_vindo = builder_bem_vindo.create();
        // Transparent window background, so only the inflated layout's own shape is drawn around
        // the content.
        dialog_bem_vindo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With both cancel paths off, back and outside taps do nothing; one of the two buttons has
        // to be pressed.
        dialog_bem_vindo.setCancelable(false);
        dialog_bem_vindo.setCanceledOnTouchOutside(false);
        dialog_bem_vindo.show();
    }

    /**
     * Shows a dialog where the user types a suggestion. It is sent through the system share
     * chooser rather than directly by the app.
     */
    private void mostrar_dialog_sugestoes() {
        builder_sugestoes = new AlertDialog.Builder(this);

        view_sugestoes = getLayoutInflater().inflate(R.layout.enviar_email_sugestoes, null);
        //Inicializar variaveis
        botao_submeter_email = (ImageView) (view_sugestoes.findViewById(R.id.imageViewSubmeteremail));
        botao_cancelar_email = (ImageView) (view_sugestoes.findViewById(R.id.imageViewCancelaremail));
        texto_sugestoes = ((EditText) view_sugestoes.findViewById(R.id.editTextbody));


        botao_submeter_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"sugestoes@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Sugestões Aplicação Berg");
                // The typed text becomes the message body; an empty field sends an empty body.
                intent.putExtra(Intent.EXTRA_TEXT, texto_sugestoes.getText().toString());
                // A generic binary MIME type means the chooser may list any app that accepts
                // ACTION_SEND, not only mail apps.
                intent.setType("application/octet-stream");
                // The chooser is started before the dialog closes. The dialog is dismissed whether
                // or not the user goes on to send.
                startActivity(Intent.createChooser(intent, getString(R.string.Enviar)));
                dialog_sugestoes.dismiss();
            }
        });


        botao_cancelar_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_sugestoes.dismiss();
            }
        });


        builder_sugestoes.setView(view_sugestoes);
        dialog_sugestoes = builder_sugestoes.create();
        dialog_sugestoes.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_sugestoes.setCancelable(false);
        dialog_sugestoes.setCanceledOnTouchOutside(false);
        dialog_sugestoes.show();
    }

    /**
     * Rebuilds the static questionnaire: one Tarefas per task, each holding a question, its
     * description and five scored answers. Each iteration picks task i's strings in the switch and
     * passes them to iniciar_perguntas_respostas.
     */
    private void preencher() {
        respostas = new ArrayList<>();
        questionario = new Questionario();
        String resposta_recebida1 = "";
        String resposta_recebida2 = "";
        String resposta_recebida3 = "";
        String resposta_recebida4 = "";
        String resposta_recebida5 = "";
        String perg = "";
        String perg_descricao = "";

        // The switch covers indexes 0 to 13. If the constant were above 14, the extra iterations
        // would reuse the strings left from case 13 and add duplicate tasks. If it were lower, the
        // last tasks would be left out.
        for (int i = 0; i < Constantes.NUMERO_PERGUNTAS_QUESTIONARIO; i++) {
            switch (i) {
                case 0:
                    perg = getString(R.string.Tarefa1_pergunta);
                    perg_descricao = getString(R.string.Tarefa1_pergunta_descricao);

                    resposta_recebida1 = getString(R.string.Tarefa1_resposta1);
                    resposta_recebida2 = getString(R.string.Tarefa1_resposta2);
                    resposta_recebida3 = getString(R.string.Tarefa1_resposta3);
                    resposta_recebida4 = getString(R.string.Tarefa1_resposta4);
                    resposta_recebida5 = getString(R.string.Tarefa1_resposta5);

                    break;

                case 1:
                    perg = getString(R.string.Tarefa2_pergunta);
                    perg_descricao = getString(R.string.Tarefa2_pergunta_descricao);
                    resposta_recebida1 = getString(R.string.Tarefa2_resposta1);
                    resposta_recebida2 = getString(R.string.Tarefa2_resposta2);
                    resposta_recebida3 = getString(R.string.Tarefa2_resposta3);
                    resposta_recebida4 = getString(R.string.Tarefa2_resposta4);
                    resposta_recebida5 = getString(R.string.Tarefa2_resposta5);

                    break;

                case 2:
                    perg = getString(R.string.Tarefa3_pergunta);
                    perg_descricao = getString(R.string.Tarefa3_pergunta_descricao);
                    resposta_recebida1 = getString(R.string.Tarefa3_resposta1);
                    resposta_recebida2 = getString(R.string.Tarefa3_resposta2);
                    resposta_recebida3 = getString(R.string.Tarefa3_resposta3);
                    resposta_recebida4 = getString(R.string.Tarefa3_resposta4);
                    resposta_recebida5 = getString(R.string.Tarefa3_resposta5);

                    break;

                case 3:
                    perg = getString(R.string.Tarefa4_pergunta);
                    perg_descricao = getString(R.string.Tarefa4_pergunta_descricao);
                    resposta_recebida1 = getString(R.string.Tarefa4_resposta1);
                    resposta_recebida2 = getString(R.string.Tarefa4_resposta2);
                    resposta_recebida3 = getString(R.string.Tarefa4_resposta3);
                    resposta_recebida4 = getString(R.string.Tarefa4_resposta4);
                    resposta_recebida5 = getString(R.string.Tarefa4_resposta5);

                    break;

                case 4:
                    perg = getString(R.string.Tarefa5_pergunta);
                    perg_descricao = getString(R.string.Tarefa5_pergunta_descricao);
                    resposta_recebida1 = getString(R.string.Tarefa5_resposta1);
                    resposta_recebida2 = getString(R.string.Tarefa5_resposta2);
                    resposta_recebida3 = getString(R.string.Tarefa5_resposta3);
                    resposta_recebida4 = getString(R.string.Tarefa5_resposta4);
                    resposta_recebida5 = getString(R.string.Tarefa5_resposta5);

                    break;

                case 5:
                    perg = getString(R.string.Tarefa6_pergunta);
                    perg_descricao = getString(R.string.Tarefa6_pergunta_descricao);
                    resposta_recebida1 = getString(R.string.Tarefa6_resposta1);
                    resposta_recebida2 = getString(R.string.Tarefa6_resposta2);
                    resposta_recebida3 = getString(R.string.Tarefa6_resposta3);
                    resposta_recebida4 = getString(R.string.Tarefa6_resposta4);
                    resposta_recebida5 = getString(R.string.Tarefa6_resposta5);

                    break;

                case 6:

                    perg = getString(R.string.Tarefa7_pergunta);
                    perg_descricao = getString(R.string.Tarefa7_pergunta_descricao);
                    resposta_recebida1 = getString(R.string.Tarefa7_resposta1);
                    resposta_recebida2 = getString(R.string.Tarefa7_resposta2);
                    resposta_recebida3 = getString(R.string.Tarefa7_resposta3);
                    resposta_recebida4 = getString(R.string.Tarefa7_resposta4);
                    resposta_recebida5 = getString(R.string.Tarefa7_resposta5);

                    break;
                case 7:
                    perg = getString(R.string.Tarefa8_pergunta);
                    perg_descricao = getString(R.string.Tarefa8_pergunta_descricao);
                    resposta_recebida1 = getString(R.string.Tarefa8_resposta1);
                    resposta_recebida2 = getString(R.string.Tarefa8_resposta2);
                    resposta_recebida3 = getString(R.string.Tarefa8_resposta3);
                    resposta_recebida4 = getString(R.string.Tarefa8_resposta4);
                    resposta_recebida5 = getString(R.string.Tarefa8_resposta5);

                    break;

                case 8:
                    perg = getString(R.string.Tarefa9_pergunta);
                    perg_descricao = getString(R.string.Tarefa9_pergunta_descricao);
                    resposta_recebida1 = getString(R.string.Tarefa9_resposta1);
                    resposta_recebida2 = getString(R.string.Tarefa9_resposta2);
                    resposta_recebida3 = getString(R.string.Tarefa9_resposta3);
                    resposta_recebida4 = getString(R.string.Tarefa9_resposta4);
                    resposta_recebida5 = getString(R.string.Tarefa9_resposta5);

                    break;
                case 9:
                    perg = getString(R.string.Tarefa10_pergunta);
                    perg_descricao = getString(R.string.Tarefa10_pergunta_descricao);
                    resposta_recebida1 = getString(R.string.Tarefa10_resposta1);
                    resposta_recebida2 = getString(R.string.Tarefa10_resposta2);
                    resposta_recebida3 = getString(R.string.Tarefa10_resposta3);
                    resposta_recebida4 = getString(R.string.Tarefa10_resposta4);
                    resposta_recebida5 = getString(R.string.Tarefa10_resposta5);
                    break;
                case 10:
                    perg = getString(R.string.Tarefa11_pergunta);
                    perg_descricao = getString(R.string.Tarefa11_pergunta_descricao);
                    resposta_recebida1 = getString(R.string.Tarefa11_resposta1);
                    resposta_recebida2 = getString(R.string.Tarefa11_resposta2);
                    resposta_recebida3 = getString(R.string.Tarefa11_resposta3);
                    resposta_recebida4 = getString(R.string.Tarefa11_resposta4);
                    resposta_recebida5 = getString(R.string.Tarefa11_resposta5);

                    break;

                case 11:
                    perg = getString(R.string.Tarefa12_pergunta);
                    perg_descricao = getString(R.string.Tarefa12_pergunta_descricao);
                    resposta_recebida1 = getString(R.string.Tarefa12_resposta1);
                    resposta_recebida2 = getString(R.string.Tarefa12_resposta2);
                    resposta_recebida3 = getString(R.string.Tarefa12_resposta3);
                    resposta_recebida4 = getString(R.string.Tarefa12_resposta4);
                    resposta_recebida5 = getString(R.string.Tarefa12_resposta5);
                    break;
                case 12:
                    perg = getString(R.string.Tarefa13_pergunta);
                    perg_descricao = getString(R.string.Tarefa13_pergunta_descricao);
                    resposta_recebida1 = getString(R.string.Tarefa13_resposta1);
                    resposta_recebida2 = getString(R.string.Tarefa13_resposta2);
                    resposta_recebida3 = getString(R.string.Tarefa13_resposta3);
                    resposta_recebida4 = getString(R.string.Tarefa13_resposta4);
                    resposta_recebida5 = getString(R.string.Tarefa13_resposta5);
                    break;
                case 13:
                    perg = getString(R.string.Tarefa14_pergunta);
                    perg_descricao = getString(R.string.Tarefa14_pergunta_descricao);
                    resposta_recebida1 = getString(R.string.Tarefa14_resposta1);
                    resposta_recebida2 = getString(R.string.Tarefa14_resposta2);
                    resposta_recebida3 = getString(R.string.Tarefa14_resposta3);
                    resposta_recebida4 = getString(R.string.Tarefa14_resposta4);
                    resposta_recebida5 = getString(R.string.Tarefa14_resposta5);
                    break;


            }
            // Called after the switch for every index, including ones no case matches, using
            // whatever values the locals last held.
            iniciar_perguntas_respostas(resposta_recebida1, resposta_recebida2, resposta_recebida3, resposta_recebida4, resposta_recebida5, perg, perg_descricao);
        }
    }

    /**
     * Seeds the database with the question descriptions once. The "PrimeiraVez" flag defaults to
     * 1, so a fresh install runs the insert.
     */
    private void primeira_vez() {

        if (PreferencesManager.getInt(getApplicationContext(), "PrimeiraVez", 1) == 1) {
            // The flag is cleared before the task starts, so a second onCreate can't queue another
            // insert while the first is running. reiniciar_tutorial sets it back to 1, which makes
            // the next onCreate insert the 14 rows again.
            PreferencesManager.storeInt(getApplicationContext(), "PrimeiraVez", 0);
            new pagina_inicial.Inserir_Perguntas().execute();
        }

    }


    /**
     * Runs the 14 inserts off the main thread. Room refuses queries on the main thread by default,
     * which is why they run here rather than inline in onCreate. Each insert is a separate call,
     * in task order 1 to 14.
     */
    class Inserir_Perguntas extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            db.perguntasDAO().inserir_pergunta(new Perguntas(getString(R.string.Tarefa1_pergunta_descricao)));
            db.perguntasDAO().inserir_pergunta(new Perguntas(getString(R.string.Tarefa2_pergunta_descricao)));
            db.perguntasDAO().inserir_pergunta(new Perguntas(getString(R.string.Tarefa3_pergunta_descricao)));
            db.perguntasDAO().inserir_pergunta(new Perguntas(getString(R.string.Tarefa4_pergunta_descricao)));
            db.perguntasDAO().inserir_pergunta(new Perguntas(getString(R.string.Tarefa5_pergunta_descricao)));
            db.perguntasDAO().inserir_pergunta(new Perguntas(getString(R.string.Tarefa6_pergunta_descricao)));
            db.perguntasDAO().inserir_pergunta(new Perguntas(getString(R.string.Tarefa7_pergunta_descricao)));
            db.perguntasDAO().inserir_pergunta(new Perguntas(getString(R.string.Tarefa8_pergunta_descricao)));
            db.perguntasDAO().inserir_pergunta(new Perguntas(getString(R.string.Tarefa9_pergunta_descricao)));
            db.perguntasDAO().inserir_pergunta(new Perguntas(getString(R.string.Tarefa10_pergunta_descricao)));
            db.perguntasDAO().inserir_pergunta(new Perguntas(getString(R.string.Tarefa11_pergunta_descricao)));
            db.perguntasDAO().inserir_pergunta(new Perguntas(getString(R.string.Tarefa12_pergunta_descricao)));
            db.perguntasDAO().inserir_pergunta(new Perguntas(getString(R.string.Tarefa13_pergunta_descricao)));
            db.perguntasDAO().inserir_pergunta(new Perguntas(getString(R.string.Tarefa14_pergunta_descricao)));
            return null;

        }

    }

    /**
     * Restarts the whole tutorial by setting every step flag to 1, which is the default each step
     * reads when the key is missing. "PrimeiraVez" is included, so the questions are seeded again
     * on the next creation.
     */
    private void reiniciar_tutorial() {
        PreferencesManager.storeInt(this, "Apagar_todos", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Definicoes", 1);
        PreferencesManager.storeInt(getApplicationContext(), "PrimeiraVez", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Ver_questionario", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Iniciar_Questionario", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Gerar_Relatorio", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Cancelar_Questionario", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Cancelar_QuestionarioDetalhe", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Resultado_Questionario", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Guardar_Resultado", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Comentario_Resultado", 1);
        PreferencesManager.storeInt(getApplicationContext(), "voltar_atras_dialog", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Paciente_Resultado", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Criar_Paciente", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Repetir_Tutorial", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Menu_Principal", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Nome_Paciente", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Foto_PAciente", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Eliminar_PAciente", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Limite_DE", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Gerar_Excel", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Gerar_PDF", 1);
        PreferencesManager.storeInt(getApplicationContext(), "consultar_registo_detalhes", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Ver_perguntas_respostas_ver", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Feedback_Questionario", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Concluir_Questionario", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Ouvir_Instrucoes", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Ver_Video", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Ver_Tarefas", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Cronometro", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Questionario_Perguntas", 1);
    }

    /**
     * Restarts the tutorial only when both "Guardar_Resultado" and "consultar_registo_detalhes"
     * read 1. Example: after cancelar_tutorial they read 1 and 0, so nothing is reset. On a fresh
     * install both default to 1, so every flag is written to 1 (the same values the defaults
     * already give).
     */
    private void saiu_do_tutorial() {
        if (PreferencesManager.getInt(this, "Guardar_Resultado", 1) == 1 && PreferencesManager.getInt(this, "consultar_registo_detalhes", 1) == 1) {
            reiniciar_tutorial();
        }

    }

    /**
     * Chooses at most one tutorial highlight for the home screen, checked in priority order. The
     * flag for the chosen step is changed before showing it, so the same step is not shown twice.
     */
    private void tutorial(View view) {
        if (PreferencesManager.getInt(getApplication(), "Ver_questionario", 1) == 1) {
            // Ver_questionario is the first step. Its target click opens the viewer for a result
            // so that onActivityResult can show the next step.
            PreferencesManager.storeInt(getApplication(), "Ver_questionario", 0);
            mostrar_alvo_tutorial(view, R.id.Botao_Ver_Questionario, getString(R.string.tutorial_bem_vindo));
        } else if (PreferencesManager.getInt(this, "Guardar_Resultado", 1) == 0) {
            PreferencesManager.storeInt(getApplication(), "Guardar_Resultado", 1);
            mostrar_alvo_tutorial(view, R.id.Botao_Consultar_Registos, getString(R.string.tutorial_consultar_registos));
        } else if (PreferencesManager.getInt(this, "Definicoes", 1) == 0) {


        }

    }


    /**
     * Highlights one view with a non-cancelable TapTargetView. idAlvo decides which activity a tap
     * on the target opens. A tap outside the target, on the outer circle, offers to cancel the
     * tutorial instead. view must contain idAlvo; the decor root view is passed so any button on
     * the screen can be found.
     */
    void mostrar_alvo_tutorial(View view, final int idAlvo, String texto) {

        TapTargetView.showFor(this,
                TapTarget.forView(view.findViewById(idAlvo), texto)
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
                        // The highlight stays up behind the dialog; it is only dismissed if the
                        // user confirms cancelling.
                        mostrar_dialog_tutorial(view);
                    }

                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        if (idAlvo == R.id.Botao_Ver_Questionario) {
                            // Request code 0 is the value onActivityResult checks to chain the
                            // "start questionnaire" step. Opening the viewer from its normal
                            // button uses startActivity, which never triggers that chain.
                            startActivityForResult(new Intent(pagina_inicial.this, ver_questionario.class), 0);
                        } else if (idAlvo == R.id.Botao_Iniciar_Questionario) {
                            startActivity(new Intent(pagina_inicial.this, iniciar_questionario.class));

                        } else if (idAlvo == R.id.Botao_Consultar_Registos) {
                            startActivity(new Intent(pagina_inicial.this, consultar_registos.class));
                        }
                    }
                });
    }


    /**
     * Adds one task to the static questionnaire. The five answers are scored from 4 down to 0 in
     * the order given, so texto1 is worth 4 and texto5 is worth 0. Example: for task 1,
     * Tarefa1_resposta3 gets score 2. The respostas field must already hold a list, as preencher
     * ensures.
     */
    public void iniciar_perguntas_respostas(String texto1, String texto2, String texto3, String texto4, String texto5, String perg, String perg_descricao) {
        resposta1 = new Respostas(texto1, 4);
        resposta2 = new Respostas(texto2, 3);
        resposta3 = new Respostas(texto3, 2);
        resposta4 = new Respostas(texto4, 1);
        resposta5 = new Respostas(texto5, 0);
        respostas.add(resposta1);
        respostas.add(resposta2);
        respostas.add(resposta3);
        respostas.add(resposta4);
        respostas.add(resposta5);
        tarefa = new Tarefas(perg, perg_descricao, respostas);
        questionario.AdicionaTarefas(tarefa);
        // Starts a fresh list so the next call's five answers are not added to the list just
        // handed to this task.
        respostas = new ArrayList<>();
    }


    /**
     * Shows the dialog for leaving the tutorial while a highlight is on screen. Confirming (sim)
     * writes the cancel flags and then dismisses both the dialog and the highlight. "Back" and
     * "no" only close the dialog and leave the highlight waiting for a tap.
     */
    public void mostrar_dialog_tutorial(final TapTargetView alvo) {

        //define a builder
        builder_tutorial = new AlertDialog.Builder(this);

        view_tutorial = getLayoutInflater().inflate(R.layout.tutorial, null);

        //find the views in the dialog
        botao_voltar_atras = (Button) (view_tutorial.findViewById(R.id.button_voltar_atras));
        botao_cancelar_tutorial_sim = (Button) (view_tutorial.findViewById(R.id.button_cancelar_tutorial_sim));
        botao_cancelar_tutorial_nao = (Button) (view_tutorial.findViewById(R.id.button_cancelar_tutorial_nao));

        botao_cancelar_tutorial_sim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelar_tutorial();
                dialog_tutorial.dismiss();
                alvo.dismiss(true);

            }
        });

        botao_voltar_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_tutorial.dismiss();
            }
        });

        botao_cancelar_tutorial_nao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_tutorial.dismiss();
            }
        });


        builder_tutorial.setView(view_tutorial);
        dialog_tutorial = builder_tutorial.create();
        // Unlike the welcome dialog, this one stays cancelable, so back or an outside tap closes
        // it just like "no".
        dialog_tutorial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_tutorial.show();


    }

    /**
     * Advances the tutorial when the questionnaire viewer opened from the first highlight returns.
     * The result code and data are ignored; only the request code and the flag matter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            // The flag is cleared before showing, so returning from the viewer a second time does
            // not highlight the start button again.
            if (PreferencesManager.getInt(getApplication(), "Iniciar_Questionario", 1) == 1) {
                PreferencesManager.storeInt(getApplication(), "Iniciar_Questionario", 0);
                mostrar_alvo_tutorial(getWindow().getDecorView().getRootView(), R.id.Botao_Iniciar_Questionario, getString(R.string.tutorial_ver_questionario));
            }

        }
    }

    /**
     * Back removes the fragment opened from the drawer and clears the reference. This commit does
     * not add to the back stack, so the removal is not recorded as a stack entry.
     */
    @Override
    public void onBackPressed() {
        if (fragmento_atual != null) {
            gestor_fragmentos.beginTransaction().remove(fragmento_atual).commit();
            fragmento_atual = null;
        }
    }

    /**
     * Reads the framework (android.app) fragment manager, not the support manager this activity is
     * registered on, and walks its entries without acting on them.
     */
    @Override
    public void onBackStackChanged() {
        android.app.FragmentManager fm = getFragmentManager();
        int count = fm.getBackStackEntryCount();

        for (int i = 0; i < count; i++) {
            android.app.FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
        }
    }

    /**
     * Returning false tells NavigationView the item is not to be shown as selected. Drawer rows
     * are handled by the RecyclerView adapter instead.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        return false;
    }


    /**
     * Sets up the screen in an order later steps rely on. The layout is set before any
     * findViewById, and the database is built before primeira_vez starts the insert task.
     * preencher fills the questionnaire before anything else can use it. The tutorial reset check
     * runs before the highlight is chosen, and the welcome dialog opens last so it sits above the
     * rest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        estado_guardado = savedInstanceState;
        setContentView(R.layout.activity_definicoes);

        //Navigation drawer
        gaveta_navegacao = (DrawerLayout) findViewById(R.id.drawer_layout);

        //Toolbar
        toolbar_principal = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's navigation icon opens the drawer from the left. onResume points its
        // tutorial sequence at this same icon.
        toolbar_principal.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_definicoes_pagina_inicial));
        toolbar_principal.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gaveta_navegacao.openDrawer(Gravity.LEFT);
            }
        });

        //Database
        db = Room.databaseBuilder(getApplicationContext(), AppDataBase.class, "bd_berg").build();

        //delete PDF and Excel temp files
        deleteTempFiles(getExternalCacheDir());

        //APP BANNER
        imagem_outra_app = ((ImageView) findViewById(R.id.App_outra_app));
        imagem_pt_measures = ((ImageView) findViewById(R.id.App_Pt_measures));
        imagem_rastreio_rapido = ((ImageView) findViewById(R.id.App_rastreio_rapido));
        imagem_avaliacao_perfil = ((ImageView) findViewById(R.id.App_avaliacao_perfil));

        // Only the language code is compared, so any English locale (for example en_GB) gets the
        // English banner image; every other language keeps the image from the layout.
        if(Locale.getDefault().getLanguage().equals("en")){
            imagem_avaliacao_perfil.setImageResource(R.drawable.icon_avaliacao_en);
        }

        imagem_outra_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.example.barthel"));
                startActivity(intent);
            }
        });

        imagem_pt_measures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.example.ptmeasures"));
                startActivity(intent);
            }
        });

        imagem_rastreio_rapido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.example.fallscreening"));
                startActivity(intent);
            }
        });

        imagem_avaliacao_perfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.example.papm"));
                startActivity(intent);
            }
        });


        //buttons
        iniciar_questionario = (ImageView) findViewById(R.id.Botao_Iniciar_Questionario);
        ver_questionario = (ImageView) findViewById(R.id.Botao_Ver_Questionario);
        consultar_registos = (ImageView) findViewById(R.id.Botao_Consultar_Registos);

        //button OnClickListeners
        iniciar_questionario.findViewById(R.id.Botao_Iniciar_Questionario).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplication(), publicidade_grande.class));
            }
        });

        consultar_registos.findViewById(R.id.Botao_Consultar_Registos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplication(), consultar_registos.class));
            }
        });
        ver_questionario.findViewById(R.id.Botao_Ver_Questionario).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplication(), ver_questionario.class));
            }
        });

        // Support fragment manager that the drawer rows use to swap fragments into the content
        // container.
        gestor_fragmentos = getSupportFragmentManager();
        gestor_fragmentos.addOnBackStackChangedListener(this);

        // Must run every creation because questionario is static and preencher replaces it with a
        // new, fully filled instance.
        preencher();

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        definicoes = new ArrayList<>();
        // Row texts must match the getString comparisons in ItemHolder's click handler, since a
        // row is identified only by its text.
        definicoes.add(new Definicoes_elementos(getString(R.string.voltar_para_pagina_principal), R.drawable.home_icon));
        definicoes.add(new Definicoes_elementos(getString(R.string.origem_da_escala), R.drawable.origem_da_escala));
        definicoes.add(new Definicoes_elementos(getString(R.string.sf), R.drawable.welrevo));
        definicoes.add(new Definicoes_elementos(getString(R.string.nossos_produtos), R.drawable.nossos_produtos));
        definicoes.add(new Definicoes_elementos(getString(R.string.repetir_tutorial), R.drawable.repetir));
        definicoes.add(new Definicoes_elementos(getString(R.string.avalie), R.drawable.avaliar));
        definicoes.add(new Definicoes_elementos(getString(R.string.acerca_da_aplicacao), R.drawable.acerca_da_aplicacao));
        definicoes.add(new Definicoes_elementos(getString(R.string.sugestoes), R.drawable.sugestoes));

        // Saved after the adapter list is built and passed to the adapter; it is the activity
        // itself.
        contexto = this;

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(new MyAdapterRecycler(contexto, definicoes));

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //Tutorial detalhes
        saiu_do_tutorial();

        tutorial(getWindow().getDecorView().getRootView());

        // Starts the one-time background insert. This has to come after db is built, because the
        // task uses it.
        primeira_vez();

        // A missing "bem_vindo" key counts as 1, so the dialog shows on first launch and after any
        // earlier cancel.
        if (PreferencesManager.getInt(this, "bem_vindo", 1) == 1) {
            mostrar_dialog_bem_vindo();
        }

    }

    /**
     * Lists the drawer rows from the list passed in and routes each click by comparing the row's
     * text with string resources. It is an inner class so clicks can call the activity's methods
     * and fields directly.
     */
    class MyAdapterRecycler extends RecyclerView.Adapter {
        List<Definicoes_elementos> definicoes;
        Context contexto_adaptador;


        public MyAdapterRecycler(Context contexto, List<Definicoes_elementos> definicoes_inseridas) {
            this.definicoes = definicoes_inseridas;
            this.contexto_adaptador = contexto;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with the parent and attachToRoot false lets the row use the RecyclerView's
            // layout params without being added twice.
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.custom_row,viewGroup,false);

            return new ItemHolder(itemView);
        }

        /**
         * Casts to ItemHolder, which is the only holder type onCreateViewHolder creates.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((ItemHolder) viewHolder).texto_item.setText(definicoes.get(i).getNome());
            ((ItemHolder) viewHolder).imagem_item.setImageResource(definicoes.get(i).getImagem());
        }

        @Override
        public int getItemCount() {
            return this.definicoes.size();
        }

        /**
         * Removes the row at num and animates its removal. num must be a valid index into
         * definicoes, or remove throws.
         */
        public void delete(int num){
            //remove the item and tell the adapter it was removed from that position
            definicoes.remove(num);
            notifyItemRemoved(num);

        }

        /**
         * Holds one row's text and icon. Its click handler acts on the text currently bound, so
         * the same holder works correctly after being recycled.
         */
        private class ItemHolder extends RecyclerView.ViewHolder {

            TextView texto_item;
            ImageView imagem_item;

            public ItemHolder(View itemView) {
                super(itemView);

                // The listener is attached before texto_item is assigned below. This works because
                // it only reads texto_item when clicked, after the constructor has finished.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows that open a fragment only set fragmento_atual here; the shared
                        // commit below places it. Rows that start something else (rate, tutorial,
                        // home, suggestions) act at once.
                        if(texto_item.getText().equals(getString(R.string.nossos_produtos))){
                            fragmento_atual = new nossos_produtos_fragmento();
                        }else if(texto_item.getText().equals(getString(R.string.sf))){
                            fragmento_atual = new sf_fragment();

                        }else if(texto_item.getText().equals(getString(R.string.avalie))){
                            avaliar();
                        }else if(texto_item.getText().equals(getString(R.string.origem_da_escala))) {
                            fragmento_atual = new origem_da_escala_fragmento();
                        }
                        else if(texto_item.getText().equals(getString(R.string.acerca_da_aplicacao))) {
                            fragmento_atual = new sobre_aplicacao_fragmento();
                        }
                        else if(texto_item.getText().equals(getString(R.string.repetir_tutorial))) {
                            reiniciar_tutorial();
                            // Finishing and restarting with the same intent runs onCreate again,
                            // which reads the reset flags and starts the tutorial from its first
                            // step.
                            finish();
                            startActivity(getIntent());
                        }
                        else if(texto_item.getText().equals(getString(R.string.voltar_para_pagina_principal))){
                            // Starts a new instance of this same activity on top of the current
                            // one.
                            startActivity(new Intent(pagina_inicial.this,pagina_inicial.class));
                        }
                        else if(texto_item.getText().equals(getString(R.string.sugestoes))) {
                            mostrar_dialog_sugestoes();
                        }
                        // replace swaps out whatever fragment is in the content container, and
                        // without addToBackStack only onBackPressed's manual removal takes it
                        // away.
                        if(fragmento_atual!=null){
                            FragmentTransaction transaction = gestor_fragmentos.beginTransaction();
                            transaction.replace(R.id.conteudofragment, fragmento_atual);
                            transaction.commit();
                        }

                        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                        // The drawer is closed after every click, including rows that also start
                        // an activity or show a dialog.
                        drawer.closeDrawer(GravityCompat.START);
                    }
                });
                texto_item = (TextView) itemView.findViewById(R.id.texto_row);
                imagem_item = (ImageView) itemView.findViewById(R.id.imageRow);



            }
        }

    }

    /**
     * Inflates the toolbar's action menu. Returning true makes the menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        return true;
    }

    /**
     * While "bem_vindo" is still 1, meaning the welcome dialog has not been accepted, leaving the
     * screen in any way finishes it. The dialog then reappears on the next start.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (PreferencesManager.getInt(this, "bem_vindo", 1) == 1) {
            finish();
        }
    }

    /**
     * Shows the drawer-icon tutorial when "Definicoes" is 0 (written outside this file;
     * cancelar_tutorial and reiniciar_tutorial write 1). It then cleans up export files again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (PreferencesManager.getInt(this, "Definicoes", 1) == 0) {

            // A sequence with a single target, so finish, step and cancel each fire once for it.
            // All three write 2, and the value is no longer 0, so the hint is never shown twice.
            sequencia_tutorial = new TapTargetSequence(this)
                    .targets(
                            TapTarget.forToolbarNavigationIcon(toolbar_principal, getString(R.string.tutorial_definicoes)).id(1).titleTextDimen(R.dimen.tamanho_geral)
                    )
                    .listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceFinish() {
                            PreferencesManager.storeInt(getApplication(), "Definicoes", 2);
                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                            // Tapping the highlighted icon also opens the drawer, so the user sees
                            // what the icon does.
                            gaveta_navegacao.openDrawer(Gravity.LEFT);
                            PreferencesManager.storeInt(getApplication(), "Definicoes", 2);
                        }


                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {
                            PreferencesManager.storeInt(getApplication(), "Definicoes", 2);
                        }

                    });
            sequencia_tutorial.start();
        }


        //delete PDF and Excel temp files
        deleteTempFiles(getExternalCacheDir());
    }
}
