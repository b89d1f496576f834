/*
 * Declares the Room access contract for questionnaire records: inserting them, listing all of them
 * or one patient's, and reading the highest id or a diagnosis or feedback text by questionnaire
 * id. Each :name placeholder binds the parameter of the same name.
 */
package com.welrevo.ricar.escala_berg.BD;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface QuestionarioDAO {
    @Insert
    void inserir_questionario(Questionario... questionarios);
    @Query("SELECT * FROM Questionario")
    List<Questionario> AllfromQuestionario();
    @Query("SELECT * from questionario WHERE id_paciente=:id_paciente")
    List<Questionario> mostrar_questionario_por_id(int id_paciente);
    @Query("SELECT MAX(id_questionario) FROM questionario")
    int retorna_id_questionario();
    /**
     * Reads the pacientes table rather than questionario, so it depends on that table's nome
     * column.
     */
    @Query("SELECT id_paciente FROM pacientes WHERE nome=:nome")
    int id_paciente_por_nome(String nome);
    @Query("SELECT diagnostico FROM QUESTIONARIO WHERE id_questionario=:id_questionario")
    String diagnistico(int id_questionario);
    @Query("SELECT feedback FROM QUESTIONARIO WHERE id_questionario=:id_questionario")
    String feedback(int id_questionario);
}
