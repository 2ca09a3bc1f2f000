/*
 * Carries which dimensions of an IAObservableSize changed and their old and new values. The public
 * constructor describes one dimension. The package-private no-arg constructor yields an empty
 * accumulator that setSize fills, so one instance can report both dimensions. Untouched dimensions
 * keep NaN for both values.
 */
package inair.math;

import java.util.EnumSet;

/**
 * Describe:
 * EventArgs for {@code IAObservableSize} (ie: IAObservableSize)
 */
public class SizeChangedEventArgs {

  public enum SizeChangedAction {
    Width, Height;
    public static final EnumSet<SizeChangedAction> All = EnumSet.allOf(SizeChangedAction.class);

  }

  /**
   * NaN marks a dimension with no recorded change; check isWidthChanged or isHeightChanged instead
   * of comparing values, as NaN never equals itself.
   */
  float widthOld = Float.NaN;
  float widthNew = Float.NaN;

  float heightOld = Float.NaN;
  float heightNew = Float.NaN;

  final static EnumSet<SizeChangedAction> NoChanged = EnumSet.noneOf(SizeChangedAction.class);
  /**
   * The dimensions that changed.
   */
  EnumSet<SizeChangedAction> action = EnumSet.noneOf(SizeChangedAction.class);

  SizeChangedEventArgs() {

  }

  /**
   *
   * @param action must be {@code SizeChangedAction.Width} or {@code SizeChangedAction.Height}, otherwise throw exception.
   * @param oldFloat referring to the value before the change.
   * @param newFloat referring to the value after the change.
   */
  public SizeChangedEventArgs(SizeChangedAction action, float oldFloat , float newFloat ) {
    // EnumSet.of throws NullPointerException on a null action before the switch runs.
    this.action = EnumSet.of(action);
    switch (action) {
      case Width -> {
        widthOld = oldFloat;
        widthNew = newFloat;
      }
      case Height -> {
        heightOld = oldFloat;
        heightNew = newFloat;
      }
      default -> throw new IllegalArgumentException("Constructor is for SizeChangedAction.Width or SizeChangedAction.Height only");
    }

  }

  public boolean isWidthChanged(){
    return action.contains(SizeChangedAction.Width);
  }

  public boolean isHeightChanged(){
    return action.contains(SizeChangedAction.Height);
  }

  public boolean isChanged() {
    return !action.isEmpty();
  }

  /**
   * True only when the set holds both Width and Height.
   */
  public boolean isAllChanged() {
    return action.equals(SizeChangedAction.All);
  }

  public float getWidthOld() {
    return widthOld;
  }

  public float getWidthNew() {
    return widthNew;
  }

  public float getHeightOld() {
    return heightOld;
  }

  public float getHeightNew() {
    return heightNew;
  }

  @Override
  public String toString() {
    // A width-only change from 100 to 200 prints as SizeChangedEventArgs{widthOld=100.0,
    // widthNew=200.0, heightOld=NaN, heightNew=NaN, action=[Width]}.
    return "SizeChangedEventArgs{" +
            "widthOld=" + widthOld +
            ", widthNew=" + widthNew +
            ", heightOld=" + heightOld +
            ", heightNew=" + heightNew +
            ", action=" + action +
            '}';
  }
}
