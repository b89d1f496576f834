/*
 * Robolectric tests that drive pagina_inicial by taps: the welcome dialog and the three main
 * buttons, the TapTargetView tutorial that rings one view per step, the eight drawer rows and the
 * row of app banners. Helpers find the ring among the decor view's children, tap it on a target
 * view or in a corner, advance the drawer's slide by hand and read the next started intent. The
 * screens share state through PreferencesManager integer keys (bem_vindo, Definicoes and one key
 * per tutorial step), which the tests set before opening a new instance to choose what it shows.
 */
package com.welrevo.ricar.escala_berg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

// The main screen, its drawer and the tutorial, driven from pagina_inicial as a user does.
@RunWith(RobolectricTestRunner.class)
public class PaginaInicialTest {

    /**
     * setup() runs the lifecycle through resume and makes the window visible, so the welcome
     * dialog or the tutorial ring already exists when this returns.
     */
    private static pagina_inicial abrir() {
        return Robolectric.buildActivity(pagina_inicial.class).setup().get();
    }

    // The welcome was accepted and the tutorial turned off, as the app's own flows leave them.
    private static pagina_inicial abrir_sem_tutorial() {
        // With bem_vindo at 0 no welcome dialog comes up, so the ring is on screen at once; a tap
        // beside it opens the cancel dialog, whose Sim sets the tutorial step keys to 0.
        PreferencesManager.storeInt(RuntimeEnvironment.getApplication(), "bem_vindo", 0);
        pagina_inicial a = Robolectric.buildActivity(pagina_inicial.class).setup().get();
        TapTargetView alvo = alvo(a);
        tocar(alvo, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancelar_tutorial_sim).performClick();
        return a;
    }

    // The toolbar's navigation button, which opens the drawer (the toolbar's other child is its title).
    static View icone_gaveta(Activity a) {
        Toolbar t = a.findViewById(R.id.toolbar);
        for (int i = 0; i < t.getChildCount(); i++) if (t.getChildAt(i) instanceof ImageButton) return t.getChildAt(i);
        return null;
    }

    static TapTargetView alvo(Activity a) {
        // The ring is attached as a direct child of the window's decor view, so a scan of those
        // children finds it; null means no ring is showing.
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) return (TapTargetView) decor.getChildAt(i);
        }
        return null;
    }

    // A tap on the ringed view (or, with null, in a corner away from it).
    static void tocar(TapTargetView overlay, View alvo) {
        ShadowLooper.idleMainLooper();
        float x = 1, y = 1;
        if (alvo != null) {
            int[] o = new int[2], v = new int[2];
            overlay.getLocationOnScreen(o);
            alvo.getLocationOnScreen(v);
            // Touch coordinates are relative to the overlay, so the target's screen position is
            // shifted by the overlay's and by half its size; a 200 by 100 view at screen (50, 300)
            // under an overlay at (0, 0) is tapped at (150, 350).
            x = v[0] - o[0] + alvo.getWidth() / 2f;
            y = v[1] - o[1] + alvo.getHeight() / 2f;
        }
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    // Robolectric draws no frames: step the drawer's slide as the frames would.
    private static void deslizar(DrawerLayout gaveta) {
        for (int i = 0; i < 3; i++) {
            // Three 400 ms steps, each followed by computeScroll to apply the drag helper's
            // progress, carry the open or close animation to its end.
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            gaveta.computeScroll();
        }
    }

    private static String proxima(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Gives the class name for an explicit intent, the data string such as a market URI for an
        // implicit one, or null when nothing started; each call takes one intent off the shadow's
        // queue, so a second call sees the next one.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    @Test
    public void boas_vindas_ok_fica_cancelar_fecha_e_os_tres_botoes_abrem_os_ecras() {
        pagina_inicial a = abrir();
        ShadowDialog.getLatestDialog().findViewById(R.id.bem_vindo_OK).performClick();
        assertFalse(a.isFinishing());
        // OK stores bem_vindo as 0 and leaves the activity running; Cancelar further down finishes
        // it and leaves the key at 1.
        assertEquals(0, PreferencesManager.getInt(a, "bem_vindo", 1));

        a.findViewById(R.id.Botao_Iniciar_Questionario).performClick();
        Intent publicidade = shadowOf(a).getNextStartedActivity();
        assertEquals(publicidade_grande.class.getName(), publicidade.getComponent().getClassName());
        // Iniciar questionário goes through publicidade_grande first; closing that screen is what
        // starts iniciar_questionario.
        publicidade_grande p = Robolectric.buildActivity(publicidade_grande.class, publicidade).setup().get();
        p.findViewById(R.id.imageViewfechar).performClick();
        assertEquals(iniciar_questionario.class.getName(), proxima(p));
        a.findViewById(R.id.Botao_Ver_Questionario).performClick();
        assertEquals(ver_questionario.class.getName(), proxima(a));
        a.findViewById(R.id.Botao_Consultar_Registos).performClick();
        assertEquals(consultar_registos.class.getName(), proxima(a));

        PreferencesManager.storeInt(a, "bem_vindo", 1);
        pagina_inicial b = abrir();
        ShadowDialog.getLatestDialog().findViewById(R.id.bem_vindo_Cancelar).performClick();
        assertTrue(b.isFinishing());
        assertEquals(1, PreferencesManager.getInt(b, "bem_vindo", 0));
    }

    @Test
    public void tutorial_anel_no_ver_questionario_toque_abre_e_encadeia_toque_fora_abre_dialogo() {
        PreferencesManager.storeInt(RuntimeEnvironment.getApplication(), "bem_vindo", 0);
        pagina_inicial a = abrir();
        // a tap outside the ring: the tutorial dialog; "não", "voltar" and back close it, the ring stays
        for (int botao : new int[]{R.id.button_cancelar_tutorial_nao, R.id.button_voltar_atras, 0}) {
            // Each way out closes the dialog but leaves the ring, which is why alvo(a) finds it
            // again on the next round.
            tocar(alvo(a), null);
            Dialog dialogo = ShadowDialog.getLatestDialog();
            assertTrue(dialogo.isShowing());
            if (botao == 0) dialogo.onBackPressed(); else dialogo.findViewById(botao).performClick();
            assertFalse(dialogo.isShowing());
        }
        TapTargetView alvo = alvo(a);
        tocar(alvo, a.findViewById(R.id.Botao_Ver_Questionario));
        // A tap on the ringed button removes the ring and passes the tap on, opening that button's
        // screen.
        assertNull(alvo(a));
        Intent aberto = shadowOf(a).getNextStartedActivity();
        assertEquals(ver_questionario.class.getName(), aberto.getComponent().getClassName());

        // back from ver_questionario: the next ring is on Iniciar questionário
        shadowOf(a).receiveResult(aberto, Activity.RESULT_CANCELED, null);
        tocar(alvo(a), a.findViewById(R.id.Botao_Iniciar_Questionario));
        assertEquals(iniciar_questionario.class.getName(), proxima(a));

        // after a result is left (Resultado_do_Questionario: Guardar_Resultado = 0): the ring is on Consultar registos
        PreferencesManager.storeInt(a, "Guardar_Resultado", 0);
        // A new instance is needed because the step is chosen from the preferences when the
        // activity starts.
        pagina_inicial c = abrir();
        tocar(alvo(c), c.findViewById(R.id.Botao_Consultar_Registos));
        assertEquals(consultar_registos.class.getName(), proxima(c));

        // at the end of consultar_registos_detalhes (Definicoes = 0): the drawer icon, whose tap opens the drawer
        PreferencesManager.storeInt(a, "consultar_registo_detalhes", 0);
        PreferencesManager.storeInt(a, "Definicoes", 0);
        pagina_inicial d = abrir();
        tocar(alvo(d), icone_gaveta(d));
        DrawerLayout gaveta = d.findViewById(R.id.drawer_layout);
        deslizar(gaveta);
        assertTrue(gaveta.isDrawerOpen(GravityCompat.START));
        // The last step moves Definicoes to 2 and shows no further ring, neither in this instance
        // nor in a new one.
        assertEquals(2, PreferencesManager.getInt(d, "Definicoes", 0));
        assertNull(alvo(d));
        assertNull(alvo(abrir()));
    }

    @Test
    public void gaveta_oito_linhas_e_o_efeito_de_cada_uma_e_banner() {
        pagina_inicial a = abrir_sem_tutorial();
        DrawerLayout gaveta = a.findViewById(R.id.drawer_layout);
        View icone = icone_gaveta(a);
        RecyclerView linhas = a.findViewById(R.id.recyclerview);
        assertEquals(8, linhas.getAdapter().getItemCount());
        // row 4 (repetir tutorial) is in cancelar_desliga_o_tutorial_e_repetir_tutorial_repoe_o; row 7 opens the suggestions
        Object[] efeitos = {pagina_inicial.class.getName(), origem_da_escala_fragmento.class, sf_fragment.class,
                nossos_produtos_fragmento.class, null, "market://details?id=com.example.berg", sobre_aplicacao_fragmento.class, null};
        // efeitos holds per row an activity's class name, a fragment class expected in
        // conteudofragment, a market URI, or null when no effect is checked; row 0 restarts
        // pagina_inicial.
        for (int i = 0; i < 8; i++) {
            // Row 4 restarts the tutorial and finishes the activity, so it is left to the last
            // test.
            if (i == 4) continue;
            // The drawer is reopened for every row, since each row click closes it.
            icone.performClick();
            deslizar(gaveta);
            assertTrue(gaveta.isDrawerOpen(GravityCompat.START));
            linhas.getChildAt(i).performClick();
            deslizar(gaveta);
            assertFalse(gaveta.isDrawerOpen(GravityCompat.START));
            if (efeitos[i] instanceof Class) {
                Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.conteudofragment);
                assertTrue(((Class<?>) efeitos[i]).isInstance(f));
                assertNotNull(f.getView());
            } else if (efeitos[i] != null) {
                assertEquals(efeitos[i], proxima(a));
            }
        }
        // Row 7 is the last row, so its suggestions dialog is still the latest one after the loop.
        Dialog sugestoes = ShadowDialog.getLatestDialog();
        ((EditText) sugestoes.findViewById(R.id.editTextbody)).setText("Mais cores");
        sugestoes.findViewById(R.id.imageViewSubmeteremail).performClick();
        Intent escolha = shadowOf(a).getNextStartedActivity();
        // Submitting wraps an ACTION_SEND e-mail in a chooser, puts the typed body in EXTRA_TEXT
        // and closes the dialog.
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent email = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"sugestoes@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Mais cores", email.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(sugestoes.isShowing());

        int[] banner = {R.id.App_outra_app, R.id.App_Pt_measures, R.id.App_rastreio_rapido, R.id.App_avaliacao_perfil};
        String[] lojas = {"barthel", "ptmeasures", "fallscreening", "papm"};
        for (int i = 0; i < 4; i++) {
            a.findViewById(banner[i]).performClick();
            assertEquals("market://details?id=com.example." + lojas[i], proxima(a));
        }
    }

    @Test
    public void cancelar_desliga_o_tutorial_e_repetir_tutorial_repoe_o() {
        pagina_inicial a = abrir_sem_tutorial();
        assertNull(alvo(a));
        String[] chaves = {"Ver_questionario", "Iniciar_Questionario", "Questionario_Perguntas", "Resultado_Questionario", "Criar_Paciente", "consultar_registo_detalhes"};
        for (String chave : chaves) assertEquals(chave, 0, PreferencesManager.getInt(a, chave, 1));
        // Guardar_Resultado goes the other way: it is 1 after cancelling, while the six step keys
        // are 0.
        assertEquals(1, PreferencesManager.getInt(a, "Guardar_Resultado", 0));
        assertNull(alvo(abrir()));

        RecyclerView linhas = a.findViewById(R.id.recyclerview);
        linhas.getChildAt(4).performClick();
        // Row 4 sets the six keys back to 1, finishes and restarts pagina_inicial, so a fresh
        // instance rings Ver questionário again.
        assertTrue(a.isFinishing());
        assertEquals(pagina_inicial.class.getName(), proxima(a));
        for (String chave : chaves) assertEquals(chave, 1, PreferencesManager.getInt(a, chave, 0));
        pagina_inicial b = abrir();
        assertNotNull(alvo(b));
        tocar(alvo(b), b.findViewById(R.id.Botao_Ver_Questionario));
        assertEquals(ver_questionario.class.getName(), proxima(b));
    }
}
