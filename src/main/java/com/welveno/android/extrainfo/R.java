package com.welveno.android.extrainfo;

public final class R {
  public static final class color{
    public static int selector_text_link = 2131035003;
  }

  public static final class id{
    public static int content = 2131230945;
    public static int title = 2131232222;
  }

  public static final class layout{
    public static int item_extra_info = 2131433056;
  }


}
