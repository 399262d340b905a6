/*
 * Keeps named color ints as public static fields and looks them up by name at run time. The fields
 * are mutable and start at 0. Nothing in this class assigns them, so they hold real colors only
 * after other code sets them.
 */
package com.telrevel.sapling.foundation.style;

public final class Color {

    public static int Black_Main;
    public static int Black_Standard;
    public static int Blue_Bright;
    public static int Blue_Deep;
    public static int Blue_Deep2;
    public static int Blue_Main;
    public static int Blue_Shallow;
    public static int Brown_Deep;
    public static int Gray_Dark;
    public static int Gray_Deep;
    public static int Gray_Light1;
    public static int Gray_Light2;
    public static int Gray_Main;
    public static int Gray_Medium;
    public static int Gray_Shallow;
    public static int Green_Standard;
    public static int Orange_Main;
    public static int Pink_Medium;
    public static int Purple_Main;
    public static int Red_Delete;
    public static int Translucent;
    public static int White_Standard;
    public static int Yellow_Bright;
    public static int Yellow_Bright2;

    /**
     * getField finds a public field by its exact name, for example "Blue_Main". getInt ignores its
     * argument for a static field. Any failure, such as an unknown name or a null name, is caught
     * and returns 0, the same value an unassigned color has.
     */
    public static int color(final String theColorName) {
        try {
            return Color.class.getField(theColorName).getInt(theColorName);
        } catch (final Throwable e) {
            return 0;
        }
    }
}
