package app.theme;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

/**
 * Builds ripple color state lists from button tint colors.
 */
public class ButtonTintHelper {

  /* When set, a two-state list with doubled alpha is built instead of the full state list. */
  public static final boolean enabled = true;

  private static final int[] pressedState = { android.R.attr.state_pressed };
  private static final int[] hoveredFocusedState =
      { android.R.attr.state_hovered, android.R.attr.state_focused };
  private static final int[] focusedState = { android.R.attr.state_focused };
  private static final int[] hoveredState = { android.R.attr.state_hovered };

  private static final int[] selectedPressedState =
      { android.R.attr.state_selected, android.R.attr.state_pressed };
  private static final int[] selectedHoveredFocusedState =
      { android.R.attr.state_selected, android.R.attr.state_hovered, android.R.attr.state_focused };
  private static final int[] selectedFocusedState =
      { android.R.attr.state_selected, android.R.attr.state_focused };
  private static final int[] selectedHoveredState =
      { android.R.attr.state_selected, android.R.attr.state_hovered };
  private static final int[] selectedState = { android.R.attr.state_selected };

  /**
   * A null list gives 0 for every state. While enabled is set, the alpha is then doubled, so a
   * null list still yields 0.
   */
  private static int getColorForStates(ColorStateList colorStateList, int[] stateSet) {
    final int color =
        colorStateList != null ? colorStateList.getColorForState(stateSet, colorStateList
            .getDefaultColor()) : 0;
    return enabled ? boostAlpha(color) : color;
  }

  /**
   * Doubles alpha and caps it at 255. For example, alpha 64 becomes 128 and alpha 150 becomes 255.
   * The RGB part is kept.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP) private static int boostAlpha(int color) {
    return ColorUtils.setAlphaComponent(color, Math.min(Color.alpha(color) * 2, 255));
  }

  public static ColorStateList createColorStateList(ColorStateList colorStateList) {
    if (enabled) {
      // A ColorStateList takes the first spec that matches, and StateSet.NOTHING matches any
      // state. So selectedState must come first: selected buttons get the selected+pressed color
      // and all others get the pressed color.
      return new ColorStateList(new int[][] { selectedState, StateSet.NOTHING },
          new int[] {
              getColorForStates(colorStateList, selectedPressedState),
              getColorForStates(colorStateList, pressedState) });
    } else {
      // Specs run from most to least specific because the first match wins. The selected-only
      // entry and the final fallback both map to 0, so those states get no ripple color.
      return new ColorStateList(
          new int[][] {
              selectedPressedState, selectedHoveredFocusedState, selectedFocusedState,
              selectedHoveredState, selectedState, pressedState, hoveredFocusedState, focusedState,
              hoveredState, StateSet.NOTHING
          }, new int[] {
          getColorForStates(colorStateList, selectedPressedState),
          getColorForStates(colorStateList, selectedHoveredFocusedState),
          getColorForStates(colorStateList, selectedFocusedState),
          getColorForStates(colorStateList, selectedHoveredState),
          0,
          getColorForStates(colorStateList, pressedState),
          getColorForStates(colorStateList, hoveredFocusedState),
          getColorForStates(colorStateList, focusedState),
          getColorForStates(colorStateList, hoveredState), 0
      });
    }
  }
}
