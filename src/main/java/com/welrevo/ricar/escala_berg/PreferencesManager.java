/*
 * Stores and reads integers in the private shared-preferences file "MyPrefs", keyed by the string
 * constants declared here, which name screens and actions of the app. Both methods open the same
 * file by name, so a value written with storeInt is returned by getInt for the same key. Callers
 * pass a Context and one of these keys, and they supply their own default for reads.
 */
package com.welrevo.ricar.escala_berg;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    public static final String Guardar_Resultado="Guardar_Resultado";

    public static final String Repetir_Tutorial="Repetir_Tutorial";
    public static final String Ver_Video="Ver_Video";
    public static final String Nome_Paciente="Nome_Paciente";
    public static final String BEM_VINDO="bem_vindo";
    public static final String Criar_Paciente="Criar_Paciente";
    public static final String PrimeiraVez="PrimeiraVez";
    public static final String Menu_principal="Menu_Principal";
    public static final String Definicoes="Definicoes";
    public static final String Ouvir_Instrucoes="Ouvir_Instrucoes";
    public static final String Eliminar_PAciente="Eliminar_PAciente";
    /**
     * The stored key is the string value, not the field name, so fields can be renamed freely.
     * Changing a value leaves data saved under the old key unreachable.
     */
    public static final String Apagar_todos_Pacientes="Apagar_todos";
    public static final String Cancelar_Questionario="Cancelar_Questionario";
    public static final String Cancelar_QuestionarioDetalhe="Cancelar_QuestionarioDetalhe";
    public static final String Concluir_Questionario="Concluir_Questionario";
    public static final String Iniciar_Questionario="Iniciar_Questionario";
    public static final String Ver_Tarefas="Ver_Tarefas";
    public static final String Ver_Questionario="Ver_questionario";
    public static final String Ver_Questionario_Perguntas="Questionario_Perguntas";
    public static final String Feedback_Questionario="Feedback_Questionario";
    /**
     * Keys are case-sensitive, so this exact mixed-case spelling must be kept for saved values to
     * be found.
     */
    public static final String Foto_Paciente="Foto_PAciente";
    public static final String Resultado_Questionario="Resultado_Questionario";
    public static final String Paciente_Resultado="Paciente_Resultado";
    public static final String Cronometro="Cronometro";
    public static final String Gerar_Relatorio="Gerar_Relatorio";
    public static final String Consultar_registo_detalhes="consultar_registo_detalhes";
    public static final String Ver_perguntas_respostas_ver="Ver_perguntas_respostas_ver";
    public static final String Gerar_limite_DE="Limite_DE";
    public static final String Gerar_Excel="Gerar_Excel";
    public static final String Gerar_PDF="Gerar_PDF";
    public static final String Comentario_Resultado="Comentario_Resultado";

    public static final String voltar_atras_dialog="voltar_atras_dialog";

    public static void storeInt (Context context , String key , int integer){
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, integer);
        // commit writes synchronously and blocks the calling thread until the write finishes; its
        // boolean success result is ignored.
        editor.commit();

    }

    /**
     * The third argument is returned when the key is absent. For example, getInt(ctx, Ver_Video,
     * 0) yields 0 before any storeInt for that key. A key saved with a non-int type makes the read
     * throw ClassCastException.
     */
    public static int getInt (Context context , String key, int integer){
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int number = prefs.getInt(key, integer);
        return number;
    }
}
