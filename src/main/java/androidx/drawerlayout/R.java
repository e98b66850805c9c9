package androidx.drawerlayout;

public final class R {
  private R() {}

  public static final class attr {
    public static final int drawerLayoutStyle = 0x7f0301c8;

    public static final int elevation = 0x7f0301d1;

    private attr() {}
  }

  public static final class dimen {
    public static final int def_drawer_elevation = 0x7f060072;

    private dimen() {}
  }

  public static final class styleable {
    public static final int DrawerLayout_elevation = 0;

    public static final int[] DrawerLayout = new int[] {
      0x7f0301d1
    };

    private styleable() {}
  }
}
