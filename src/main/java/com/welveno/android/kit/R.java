package com.welveno.android.kit;

public final class R {
  public static final class attr{
    public static int quality = 2130904662;
  }

  public static final class drawable{

    public static int bg_operate_btn = 2131165814;
    public static int ic_top_arrow = 2131166392;
    public static int pdf_ic_left_arrow = 2131166777;
  }

  public static final class id{
    public static int back_iv = 2131230827;
    public static int button_group = 2131230880;
    public static int content_rv = 2131230949;
    public static int high = 2131231095;
    public static int loading_layout = 2131231866;
    public static int low = 2131231871;
    public static int medium = 2131231901;
    public static int pdf_page_iv = 2131231994;
    public static int pdf_root_view = 2131231995;
    public static int pdf_view = 2131231996;
    public static int reload_tv = 2131232057;
    public static int scroll_slider = 2131232099;
    public static int waiting_layout = 2131238015;
    public static int waiting_tv = 2131238016;
  }

  public static final class layout{
    public static int activity_pdfrenderer = 2131427373;
    public static int layout_page_item = 2131433248;
    public static int layout_pdf_loading = 2131433249;
    public static int layout_pdf_view = 2131433250;
  }

  public static final class string{
    public static int next = 2131820977;
    public static int previous = 2131820994;
  }

  public static final class style{
    public static int NoTransparentAppCompatTheme = 2131886429;
  }

  public static final class styleable{
    public static int PdfView_quality = 0;
    public static int[] PdfView = {
            2130904662
    };
  }
}
