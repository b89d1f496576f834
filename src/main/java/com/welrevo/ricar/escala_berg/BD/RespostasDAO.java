/*
 * Declares the Room operations on answer rows: inserting a batch, listing all answers or one
 * questionnaire's answers, updating one score by row id, and looking up a questionnaire id from a
 * patient id and a date.
 */
package com.welrevo.ricar.escala_berg.BD;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface RespostasDAO {

    @Insert
    void inserir_resposta(Respostas... respostas);

    @Query("SELECT * FROM RESPOSTAS")
    List<Respostas> AllfromRespostas();

    @Query("SELECT * FROM Respostas WHERE id_questionario=:id_questionario")
    List<Respostas> mostrar_respostas_por_id(int id_questionario);

    /**
     * Reads the questionario table, not Respostas, and matches the date string by exact equality.
     */
    @Query("SELECT id_questionario FROM questionario WHERE id_paciente=:id_paciente AND data=:data")
    int mostrar_id_questionario_detalhes(int id_paciente,String data);

    /**
     * Changes only pontuacao. An id_respostas that matches no row updates nothing and raises no
     * error.
     */
    @Query("UPDATE Respostas set pontuacao=:pontuacao WHERE id_respostas=:id_respostas")
    void atualiza_pontuacao(int id_respostas, int pontuacao);


}
