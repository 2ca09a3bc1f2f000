/*
 * Carries which axes of an IAObservableVector3D changed and the old and new value for each axis.
 * The public constructor describes one axis. The package-private no-arg constructor gives an empty
 * accumulator that the vector's setXYZ fills axis by axis, so one instance can report several
 * axes. Axes that were not touched keep NaN for both values.
 */
package inair.math;

import java.util.EnumSet;

/**
 * Describe:
 * EventArgs for {@code IAObservableVector3D} (ie: IAObservableVector3D)
 */
public class CoordinateChangedEventArgs {

  public enum CoordinateChangedAction {
    X, Y, Z;
    public static final EnumSet<CoordinateChangedAction> All = EnumSet.allOf(CoordinateChangedAction.class);

  }

  /**
   * NaN marks an axis with no recorded change; use isXChanged and the like rather than comparing
   * values, since NaN never equals itself.
   */
  float xOld = Float.NaN;
  float xNew = Float.NaN;

  float yOld = Float.NaN;
  float yNew = Float.NaN;

  float zOld = Float.NaN;
  float zNew = Float.NaN;

  final static EnumSet<CoordinateChangedAction> NoChanged = EnumSet.noneOf(CoordinateChangedAction.class);
  /**
   * The coordinates that changed.
   */
  EnumSet<CoordinateChangedAction> action = EnumSet.noneOf(CoordinateChangedAction.class);

  /**
   * Starts with an empty action set, so isChanged stays false until an axis is added.
   */
  CoordinateChangedEventArgs() {

  }

  /**
   *
   * @param action must be {@code CoordinateChangedAction.X}, {@code CoordinateChangedAction.Y} or {@code CoordinateChangedAction.Z}, otherwise throw exception.
   * @param oldFloat referring to the location before the change.
   * @param newFloat referring to the location after the change.
   */
  public CoordinateChangedEventArgs( CoordinateChangedAction action ,float oldFloat , float newFloat ) {
    // EnumSet.of throws NullPointerException for a null action before the switch runs.
    this.action = EnumSet.of(action);
    switch (action) {
      case X -> {
        xOld = oldFloat;
        xNew = newFloat;
      }
      case Y -> {
        yOld = oldFloat;
        yNew = newFloat;
      }
      case Z -> {
        zOld = oldFloat;
        zNew = newFloat;
      }
      default -> throw new IllegalArgumentException("Constructor is for CoordinateChangedAction.X or CoordinateChangedAction.Y or CoordinateChangedAction.Z only");
    }

  }

  public boolean isXChanged(){
    return action.contains(CoordinateChangedAction.X);
  }

  public boolean isYChanged(){
    return action.contains(CoordinateChangedAction.Y);
  }

  public boolean isZChanged(){
    return action.contains(CoordinateChangedAction.Z);
  }

  public boolean isChanged() {
    return !action.isEmpty();
  }

  /**
   * Compares against the set of all three axes: true for {X, Y, Z}, but false for {X, Z} even
   * though isChanged is true.
   */
  public boolean isAllChanged() {
    return action.equals(CoordinateChangedAction.All);
  }

  public float getxOld() {
    return xOld;
  }

  public float getxNew() {
    return xNew;
  }

  public float getyOld() {
    return yOld;
  }

  public float getyNew() {
    return yNew;
  }

  public float getzOld() {
    return zOld;
  }

  public float getzNew() {
    return zNew;
  }
}
