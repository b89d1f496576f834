/*
 * Fragment with no logic of its own that shows fragment_origem_da_escala; passing false to inflate
 * leaves attaching the view to the fragment manager.
 */
package com.welrevo.ricar.escala_berg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class origem_da_escala_fragmento extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_origem_da_escala, container, false);
    }
}
