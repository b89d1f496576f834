/*
 * Holds shared numeric constants: three swipe-gesture thresholds and the questionnaire item count,
 * fourteen.
 */
package com.welrevo.ricar.escala_berg;

public class Constantes {

    public static final int SWIPE_MAX_OFF_PATH = 250;
    public static final int SWIPE_MIN_DISTANCE = 120;
    public static final int SWIPE_THRESHOLD_VELOCITY = 200;
    public static final int NUMERO_PERGUNTAS_QUESTIONARIO = 14;
}
