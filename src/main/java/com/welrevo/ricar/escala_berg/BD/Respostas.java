/*
 * Room entity for one row of the Respostas table, holding an auto-numbered id, the id of the
 * questionnaire it belongs to and a score. The foreign key links id_questionario to Questionario's
 * id_questionario, so deleting a questionnaire deletes its answers.
 */
package com.welrevo.ricar.escala_berg.BD;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.PrimaryKey;

@Entity(foreignKeys = @ForeignKey(entity = Questionario.class, parentColumns = "id_questionario", childColumns = "id_questionario", onDelete = ForeignKey.CASCADE))

public class Respostas {
    /**
     * The constructor leaves this at 0, and the insert turns 0 into an id chosen by the database.
     * Reads set it back through setId_respostas.
     */
    @PrimaryKey(autoGenerate = true)
    private int id_respostas;
    @ColumnInfo(name = "id_questionario")
    private int id_questionario;
    @ColumnInfo(name = "pontuacao")
    private int pontuacao;

    /**
     * Takes no id, so a new answer keeps id 0 until it is inserted.
     */
    public Respostas(int id_questionario, int pontuacao) {
        this.id_questionario = id_questionario;
        this.pontuacao = pontuacao;
    }
    public int getId_questionario() {
        return id_questionario;
    }

    public int getId_respostas() {
        return id_respostas;
    }

    public int getPontuacao() {
        return pontuacao;
    }

    public void setId_questionario(int id_questionario) {
        this.id_questionario = id_questionario;
    }

    public void setId_respostas(int id_respostas) {
        this.id_respostas = id_respostas;
    }

    public void setPontuacao(int pontuacao) {
        this.pontuacao = pontuacao;
    }
}
