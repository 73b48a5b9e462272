/*
 * Groups four public three-element int arrays of type codes; defaultTypes uses literal values
 * while the others come from constants classes.
 */
package app.media;

public class FormatTable {
    public static final int[] defaultTypes = new int[]{10, 6, 7};
    public static final int[] presetTypes = new int[]{constants.Presets.FIRST, constants.Presets.SECOND, constants.Presets.THIRD};
    /**
     * typeOrder and typeTable share their first code.
     */
    public static final int[] typeOrder = new int[]{constants.TypeCodes.FIRST, constants.TypeCodes.ORDER_SECOND, constants.TypeCodes.ORDER_THIRD};
    public static final int[] typeTable = new int[]{constants.TypeCodes.FIRST, constants.TypeCodes.TABLE_SECOND, constants.TypeCodes.TABLE_THIRD};
}
