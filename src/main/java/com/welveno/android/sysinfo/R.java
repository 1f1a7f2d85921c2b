package com.welveno.android.sysinfo;

public final class R {

  public static final class string{

    public static int absolute_height = 2131820571;
    public static int absolute_width = 2131820572;

    public static int action_not_supported = 2131820573;

    public static int amount = 2131820577;
    public static int android = 2131820578;
    public static int android_id = 2131820579;
    public static int app_name = 2131820581;
    public static int app_open = 2131820582;
    public static int applications = 2131820584;
    public static int apps_show_system_apps = 2131820585;
    public static int apps_sort_order = 2131820586;
    public static int available_memory = 2131820587;
    public static int back = 2131820588;
    public static int battery = 2131820590;
    public static int battery_cold = 2131820591;
    public static int battery_dead = 2131820592;
    public static int battery_good = 2131820593;
    public static int battery_health = 2131820594;
    public static int battery_overheat = 2131820595;
    public static int battery_overvoltage = 2131820596;
    public static int battery_unknown = 2131820597;
    public static int battery_unspecified_failure = 2131820598;
    public static int bluetooth = 2131820599;
    public static int bluetooth_le = 2131820600;
    public static int bluetooth_mac = 2131820601;
    public static int board = 2131820602;
    public static int bootloader = 2131820603;
    public static int brand = 2131820610;
    public static int camera = 2131820622;
    public static int camera_external = 2131820623;
    public static int camera_lens_number = 2131820624;
    public static int cameras = 2131820625;
    public static int cancel = 2131820626;
    public static int capacity = 2131820627;
    public static int card = 2131820628;
    public static int celsius = 2131820629;

    public static int charging_type = 2131820633;
    public static int codename = 2131820635;
    public static int cpu = 2131820636;
    public static int cpu_abi = 2131820637;
    public static int cpu_cores = 2131820638;
    public static int cpu_current_frequency = 2131820639;
    public static int cpu_frequency = 2131820640;
    public static int cpu_frequency_stopped = 2131820641;
    public static int cpu_has_neon = 2131820642;
    public static int cpu_l1d = 2131820643;
    public static int cpu_l1i = 2131820644;
    public static int cpu_l2 = 2131820645;
    public static int cpu_l3 = 2131820646;
    public static int cpu_l4 = 2131820647;
    public static int cpu_open = 2131820648;
    public static int cpu_soc_name = 2131820649;
    public static int cpu_uninstall = 2131820650;

    public static int density = 2131820785;
    public static int density_class = 2131820786;

    public static int dp_height = 2131820795;
    public static int dp_width = 2131820796;
    public static int encrypted_storage = 2131820797;

    public static int extensions = 2131820801;
    public static int external = 2131820802;
    public static int fahrenheit = 2131820805;
    public static int front = 2131820806;
    public static int general = 2131820807;
    public static int gles_version = 2131820808;
    public static int google_services_framework_id = 2131820809;
    public static int gpu = 2131820810;
    public static int hardware = 2131820811;
    public static int height = 2131820812;
    public static int internal = 2131820820;

    public static int ir_emitter = 2131820821;
    public static int is_charging = 2131820822;
    public static int kelvin = 2131820824;
    public static int kernel = 2131820825;
    public static int large = 2131820866;
    public static int level = 2131820867;
    public static int manufacturer = 2131820890;
    public static int model = 2131820913;
    public static int native_libs = 2131820976;
    public static int no = 2131820978;
    public static int no_temp_data = 2131820979;
    public static int normal = 2131820980;
    public static int ok = 2131820981;
    public static int orientation = 2131820982;
    public static int pref_theme = 2131820989;
    public static int pref_theme_choose = 2131820990;
    public static int pref_theme_dark = 2131820991;
    public static int pref_theme_default = 2131820992;
    public static int pref_theme_light = 2131820993;
    public static int processes = 2131820995;
    public static int ram = 2131820998;
    public static int refresh_rate = 2131820999;
    public static int renderer = 2131821000;
    public static int rooted = 2131821001;
    public static int running_gc = 2131821002;
    public static int screen = 2131821003;
    public static int screen_class = 2131821004;
    public static int sdk = 2131821005;
    public static int security_providers = 2131821010;
    public static int sensors = 2131821011;
    public static int serial = 2131821012;
    public static int settings = 2131821013;
    public static int small = 2131821016;
    public static int sound_card = 2131821017;
    public static int storage = 2131821036;
    public static int strongbox = 2131821037;
    public static int technology = 2131821039;
    public static int temp = 2131821040;
    public static int temperature = 2131821041;
    public static int temperature_unit = 2131821042;

    public static int threshold = 2131821046;
    public static int total_memory = 2131821047;
    public static int type = 2131821097;
    public static int unknown = 2131821098;
    public static int vendor = 2131821099;
    public static int version = 2131821100;
    public static int vm = 2131821101;
    public static int voltage = 2131821102;
    public static int vulkan_version = 2131821103;
    public static int width = 2131821104;
    public static int wifi_mac = 2131821105;

    public static int wireless = 2131821106;
    public static int yes = 2131821107;
  }
}
