package com.dranedor.ddbz.shelf.utils;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int wheelview_dividerColor = 2130969662;

    public static final int wheelview_dividerWidth = 2130969663;

    public static final int wheelview_gravity = 2130969664;

    public static final int wheelview_lineSpacingMultiplier = 2130969665;

    public static final int wheelview_textColorCenter = 2130969666;

    public static final int wheelview_textColorOut = 2130969667;

    public static final int wheelview_textSize = 2130969668;

    private attr() {
    }
  }

  public static final class drawable {
    public static final int bg_b3000000_c16 = 2131230810;

    public static final int bg_white_c20 = 2131230822;

    private drawable() {
    }
  }

  public static final class id {
    public static final int center = 2131361902;

    public static final int left = 2131362090;

    public static final int lottieView = 2131362105;

    public static final int right = 2131362211;

    public static final int tvInfo = 2131362349;

    private id() {
    }
  }

  public static final class layout {
    public static final int dialog_loading = 2131558467;

    private layout() {
    }
  }

  public static final class styleable {
    public static final int pickerview_wheelview_dividerColor = 0;

    public static final int pickerview_wheelview_dividerWidth = 1;

    public static final int pickerview_wheelview_gravity = 2;

    public static final int pickerview_wheelview_lineSpacingMultiplier = 3;

    public static final int pickerview_wheelview_textColorCenter = 4;

    public static final int pickerview_wheelview_textColorOut = 5;

    public static final int pickerview_wheelview_textSize = 6;

    public static final int[] pickerview = { 2130969662, 2130969663, 2130969664, 2130969665, 2130969666, 2130969667, 2130969668 };

    private styleable() {
    }
  }
}
