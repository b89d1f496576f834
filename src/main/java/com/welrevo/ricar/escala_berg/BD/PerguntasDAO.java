/*
 * Room access interface for the question table: read every row as a list, or insert any number of
 * questions at once.
 */
package com.welrevo.ricar.escala_berg.BD;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface PerguntasDAO {
    @Query("SELECT * FROM Perguntas")
    List<Perguntas> AllfromPerguntas();
    @Insert
    void inserir_pergunta (Perguntas... perguntas);

}
