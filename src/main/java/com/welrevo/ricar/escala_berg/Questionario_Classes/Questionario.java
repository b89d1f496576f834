/*
 * Collects Tarefas in insertion order. getTarefas returns the live list itself, so changes made by
 * callers alter this questionnaire.
 */
package com.welrevo.ricar.escala_berg.Questionario_Classes;

import java.util.ArrayList;

//Modelo de questionario
public class Questionario {

    private ArrayList<Tarefas> tarefas = new ArrayList<>();

    public void AdicionaTarefas(Tarefas t) {
        tarefas.add(t);
    }
    public ArrayList<Tarefas> getTarefas() {
        return tarefas;
    }
}
