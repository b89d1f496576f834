/*
 * Holds one questionnaire task: its pergunta and descricao, the list of Respostas offered, and the
 * number and score of the chosen answer, both 0 until the setters store a choice.
 */
package com.welrevo.ricar.escala_berg.Questionario_Classes;

import java.util.ArrayList;

//Modelo de tarefa
public class Tarefas {

    private String pergunta;
    private String descricao;
    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getRespostas.
     */
    private ArrayList<Respostas> respostas;
    private int numero_resposta_selecionada;
    private int pontuacao_da_resposta_selecionada;

    public Tarefas(String pergunta, String descricao, ArrayList<Respostas> respostas) {
        this.pergunta = pergunta;
        this.descricao = descricao;
        this.respostas = respostas;
    }

    public String getPergunta() {
        return pergunta;
    }

    public String getDescricao() {
        return descricao;
    }

    public ArrayList<Respostas> getRespostas() {
        return respostas;
    }

    public int getNumero_resposta_selecionada() {
        return numero_resposta_selecionada;
    }

    public void setNumero_resposta_selecionada(int numero_resposta_selecionada) {
        this.numero_resposta_selecionada = numero_resposta_selecionada;
    }

    public int getPontuacao_da_resposta_selecionada() {
        return pontuacao_da_resposta_selecionada;
    }

    /**
     * Stored apart from the number, so both setters are needed to keep the pair in step.
     */
    public void setPontuacao_da_resposta_selecionada(int pontuacao_da_resposta_selecionada) {
        this.pontuacao_da_resposta_selecionada = pontuacao_da_resposta_selecionada;
    }

}
