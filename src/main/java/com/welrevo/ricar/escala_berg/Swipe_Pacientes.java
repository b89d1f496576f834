/*
 * ItemTouchHelper callback that turns dragging off and passes each swiped row's adapter position
 * to Apagar_Paciente on the adapter it was given.
 */
package com.welrevo.ricar.escala_berg;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

//Swipe para a esquerda ou direita numa linha pede para apagar o paciente
public class Swipe_Pacientes extends ItemTouchHelper.SimpleCallback {
    private consultar_registos.MyAdapterRecyclerPacietes adapter;

    public Swipe_Pacientes(consultar_registos.MyAdapterRecyclerPacietes adapter) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position can be RecyclerView.NO_POSITION (-1) if the adapter's data changed since
        // the last layout; it is passed on as is.
        adapter.Apagar_Paciente(viewHolder.getAdapterPosition());
    }
}
