/*
 * Immutable record of a finished task's nome and its posicao, both fixed in the constructor and
 * exposed only through getters.
 */
package com.welrevo.ricar.escala_berg.Questionario_Classes;

//Modelo de tarefa realizada
public class Tarefas_Realizadas {

    private String nome;
    private int posicao;

    public Tarefas_Realizadas(String nome, int posicao) {
        this.nome = nome;
        this.posicao = posicao;
    }

    public String getNome() {
        return nome;
    }

    public int getPosicao() {
        return posicao;
    }

}
