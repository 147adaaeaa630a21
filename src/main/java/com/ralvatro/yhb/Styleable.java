/*
 * Holds two fixed integer arrays and a set of index constants, where each constant picks one entry
 * of the array sharing its name prefix. The CircleImageView indices run 0 to 1 and the
 * ProgressWheel indices run 0 to 9, matching array lengths of two and ten.
 */
package com.ralvatro.yhb;

public final class Styleable
{
    /**
     * The two entries here are reached through indices 0 and 1 below, so reordering the array
     * changes which value each constant reaches.
     */
    public static final int[] CircleImageView = { 2130771968, 2130771969 };
    public static final int[] ProgressWheel = { 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979 };
    public static final int CircleImageView_border_width = 0;
    public static final int CircleImageView_border_color = 1;
    public static final int ProgressWheel_matProg_progressIndeterminate = 0;
    public static final int ProgressWheel_matProg_barColor = 1;
    public static final int ProgressWheel_matProg_rimColor = 2;
    public static final int ProgressWheel_matProg_rimWidth = 3;
    public static final int ProgressWheel_matProg_spinSpeed = 4;
    public static final int ProgressWheel_matProg_barSpinCycleTime = 5;
    public static final int ProgressWheel_matProg_circleRadius = 6;
    public static final int ProgressWheel_matProg_fillRadius = 7;
    public static final int ProgressWheel_matProg_barWidth = 8;
    public static final int ProgressWheel_matProg_linearProgress = 9;
}
