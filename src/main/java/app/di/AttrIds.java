package app.di;

public final class AttrIds {
  /**
   * A single array instance is shared by every reader, so writing an element changes it for all.
   */
  public static final int[] ids = {2130968667, 2130970030};
}
