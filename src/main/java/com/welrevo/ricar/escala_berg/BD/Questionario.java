package com.welrevo.ricar.escala_berg.BD;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.PrimaryKey;

@Entity(
        foreignKeys = @ForeignKey(
                entity=Pacientes.class,
                parentColumns="id_paciente",
                childColumns="id_paciente",
                onDelete=ForeignKey.CASCADE

        )
)
public class Questionario {
    @PrimaryKey(autoGenerate=true)
    private int id_questionario;
    @ColumnInfo(name="data")
    private String data;
    @ColumnInfo(name="id_paciente")
    private int id_paciente;
    @ColumnInfo(name="feedback")
    private String feedback;

    @ColumnInfo(name="diagnostico")
    private String diagnostico;

    /**
     * The key is not a parameter and stays 0 until set. The argument order also differs from field
     * order: patient, feedback, date, diagnosis.
     */
    public Questionario(int id_paciente, String feedback, String data, String diagnostico){
        this.data=data;
        this.id_paciente=id_paciente;
        this.feedback=feedback;
        this.diagnostico=diagnostico;
    }

    //gets dos atributos
    public String getData() {
        return data;
    }

    public String getDiagnostico() {
        return diagnostico;
    }

    public String getFeedback() {
        return feedback;
    }

    public int getId_paciente() {
        return id_paciente;
    }

    public int getId_questionario() {
        return id_questionario;
    }


    //seters dos atributos
    public void setData(String data) {
        this.data = data;
    }

    public void setDiagnostico(String diagnostico) {
        this.diagnostico = diagnostico;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setId_paciente(int id_paciente) {
        this.id_paciente = id_paciente;
    }

    public void setId_questionario(int id_questionario) {
        this.id_questionario = id_questionario;
    }

}
