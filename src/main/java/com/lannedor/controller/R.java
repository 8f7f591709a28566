package com.lannedor.controller;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int left_in = 2130837532;
        public static int left_out = 2130837533;
        public static int right_in = 2130837541;
        public static int right_out = 2130837542;

        private anim() {
        }
    }

    public static final class attr {
        public static int exampleColor = 2130903359;
        public static int exampleDimension = 2130903360;
        public static int exampleDrawable = 2130903361;
        public static int exampleString = 2130903362;

        private attr() {
        }
    }

    public static final class color {
        public static int base = 2131034145;
        public static int blue = 2131034146;
        public static int gray_400 = 2131034206;
        public static int gray_600 = 2131034207;
        public static int light = 2131034210;
        public static int light_blue_400 = 2131034211;
        public static int light_blue_600 = 2131034212;
        public static int red = 2131034309;
        public static int shadow = 2131034316;

        private color() {
        }
    }

    public static final class drawable {
        public static int button_close = 2131165286;
        public static int button_close_light = 2131165287;
        public static int button_minus = 2131165288;
        public static int button_plus = 2131165289;
        public static int button_reload = 2131165290;
        public static int button_setting = 2131165291;
        public static int color_bg = 2131165292;
        public static int color_natural_bg = 2131165293;
        public static int custom_button = 2131165294;
        public static int custom_button_red = 2131165295;
        public static int custom_progress = 2131165296;
        public static int custom_progress_temp = 2131165297;
        public static int custom_progress_tint = 2131165298;
        public static int custom_thumb = 2131165299;
        public static int drag = 2131165305;
        public static int drag2x = 2131165306;
        public static int edittext_bg = 2131165307;
        public static int home_container_bg = 2131165308;
        public static int ic_launcher_background = 2131165311;
        public static int icon_aquasky = 2131165316;
        public static int icon_back = 2131165317;
        public static int icon_brightness = 2131165318;
        public static int icon_color = 2131165319;
        public static int icon_connect = 2131165320;
        public static int icon_foward = 2131165321;
        public static int icon_loading = 2131165322;
        public static int icon_power = 2131165323;
        public static int icon_settings = 2131165324;
        public static int icon_temperature = 2131165325;
        public static int icon_tint = 2131165326;
        public static int logo_blue = 2131165327;
        public static int logo_white = 2131165328;
        public static int navi_background = 2131165349;
        public static int pic_moon = 2131165363;
        public static int pic_nature = 2131165364;
        public static int pic_paludarium = 2131165365;
        public static int pic_sun = 2131165366;
        public static int power_off = 2131165367;
        public static int power_off2x = 2131165368;
        public static int power_on = 2131165369;
        public static int power_on2x = 2131165370;
        public static int power_toggle = 2131165371;
        public static int power_toggle_bg = 2131165372;
        public static int power_toggle_bg2x = 2131165373;
        public static int spinner_bg = 2131165374;
        public static int switch_thumb = 2131165375;
        public static int switch_track = 2131165376;
        public static int tab_background1 = 2131165377;
        public static int tab_selector = 2131165378;
        public static int timer_bg = 2131165380;
        public static int timer_bg2x = 2131165381;
        public static int timer_dial2x = 2131165382;

        private drawable() {
        }
    }

    public static final class font {
        public static int roboto_regular = 2131230720;
        public static int robotocondensed_regular = 2131230721;

        private font() {
        }
    }

    public static final class id {
        public static int addAquariumButton = 2131296324;
        public static int addDeviceButton = 2131296325;
        public static int addNewButton = 2131296326;
        public static int aquariumSpinner = 2131296334;
        public static int arcImage = 2131296336;
        public static int backButton = 2131296343;
        public static int brightnessBar = 2131296351;
        public static int brightnessText = 2131296352;
        public static int buttonSetting = 2131296354;
        public static int button_device = 2131296355;
        public static int button_home = 2131296356;
        public static int button_scan = 2131296357;
        public static int button_video = 2131296358;
        public static int closeButton = 2131296378;
        public static int closeButtonLight = 2131296379;
        public static int color1Fragment = 2131296381;
        public static int colorSelector = 2131296382;
        public static int colorSelector_face = 2131296383;
        public static int colorText = 2131296384;
        public static int colorViewer = 2131296385;
        public static int customViewPagerColor = 2131296397;
        public static int customViewPagerPower = 2131296398;
        public static int demoButton = 2131296406;
        public static int deviceNameEdit = 2131296412;
        public static int devicelist = 2131296413;
        public static int durationBar = 2131296428;
        public static int durationText = 2131296429;
        public static int errorText = 2131296439;
        public static int gridFace = 2131296458;
        public static int grid_image_view = 2131296459;
        public static int grid_text_view = 2131296460;
        public static int gridview = 2131296461;
        public static int home_language = 2131296470;
        public static int home_ll = 2131296471;
        public static int loading = 2131296496;
        public static int loadingIcon = 2131296497;
        public static int main_ll = 2131296498;
        public static int manageAquariumButton = 2131296499;
        public static int menu_ll = 2131296520;
        public static int navi_color = 2131296556;
        public static int navi_home = 2131296557;
        public static int navi_power = 2131296558;
        public static int navi_setting = 2131296559;
        public static int offTime = 2131296573;
        public static int officialButton = 2131296574;
        public static int onTime = 2131296576;
        public static int oops = 2131296577;
        public static int powerToggle = 2131296594;
        public static int powerToggleBg = 2131296595;
        public static int powerToggleButton = 2131296596;
        public static int quitDemoButton = 2131296599;
        public static int registerButton = 2131296603;
        public static int reloadButton = 2131296604;
        public static int removeAllButton = 2131296605;
        public static int removeButton = 2131296606;
        public static int saveColorButton = 2131296615;
        public static int scanButton = 2131296620;
        public static int scrollView = 2131296625;
        public static int serialNumberText = 2131296640;
        public static int setting_aquarium = 2131296641;
        public static int setting_deviceName = 2131296642;
        public static int softLightSwitch = 2131296654;
        public static int supportButton = 2131296675;
        public static int tabLayout = 2131296676;
        public static int temperatureBar = 2131296691;
        public static int temperatureText = 2131296692;
        public static int textview_devicename = 2131296713;
        public static int timerDuration = 2131296715;
        public static int timerPoint1 = 2131296716;
        public static int timerPoint2 = 2131296717;
        public static int tintBar = 2131296718;
        public static int tintText = 2131296719;
        public static int toolbar = 2131296724;
        public static int toolbar_title = 2131296725;
        public static int video = 2131296742;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_color = 2131492892;
        public static int activity_device_list = 2131492893;
        public static int activity_guide = 2131492894;
        public static int activity_home = 2131492895;
        public static int activity_main = 2131492896;
        public static int activity_manage_aquarium = 2131492897;
        public static int activity_power = 2131492898;
        public static int activity_register = 2131492899;
        public static int activity_setting = 2131492900;
        public static int activity_video = 2131492901;
        public static int content_color = 2131492902;
        public static int custom_spinner = 2131492904;
        public static int custom_spinner_dropdown = 2131492905;
        public static int fragment_color1 = 2131492921;
        public static int fragment_color2 = 2131492922;
        public static int fragment_color3 = 2131492923;
        public static int fragment_power1 = 2131492924;
        public static int fragment_power2 = 2131492925;
        public static int grid_items = 2131492926;
        public static int grid_items_add = 2131492927;
        public static int listitem_device = 2131492928;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int firstview = 2131689472;

        private raw() {
        }
    }

    public static final class string {
        public static int ada_website = 2131755035;
        public static int add_aquarium = 2131755036;
        public static int add_devices = 2131755037;
        public static int add_new_devices = 2131755038;
        public static int app_name = 2131755040;
        public static int aquarium = 2131755042;
        public static int ble_is_not_supported = 2131755043;
        public static int bluetooth_is_not_supported = 2131755044;
        public static int bluetooth_is_not_working = 2131755045;
        public static int brightness = 2131755048;
        public static int cancel = 2131755049;
        public static int color_name = 2131755057;
        public static int color_wheel = 2131755058;
        public static int device_information = 2131755061;
        public static int device_name = 2131755062;
        public static int device_setting = 2131755063;
        public static int disconnected = 2131755064;
        public static int disconnected_description = 2131755065;
        public static int do_you_really_remove = 2131755066;
        public static int dontshowagain = 2131755067;
        public static int doyouchangemodes = 2131755068;
        public static int duration = 2131755069;
        public static int firmware = 2131755074;
        public static int found_devices = 2131755075;
        public static int language = 2131755081;
        public static int lets_register = 2131755082;
        public static int location_is_not_enabled = 2131755083;
        public static int location_service = 2131755084;
        public static int location_service_description = 2131755085;
        public static int manage_aquariums = 2131755086;
        public static int manual = 2131755087;
        public static int moon_light = 2131755108;
        public static int name = 2131755144;
        public static int natural = 2131755145;
        public static int nature_aquarium = 2131755146;
        public static int nearby_devices_is_not_allowed = 2131755150;
        public static int need_update = 2131755151;
        public static int off = 2131755153;
        public static int ok = 2131755154;
        public static int on = 2131755155;
        public static int oops = 2131755156;
        public static int paludarium = 2131755157;
        public static int permission_bluetooth = 2131755163;
        public static int permission_bluetooth_connect = 2131755164;
        public static int please_input_a_device_name = 2131755165;
        public static int please_set_color_name = 2131755166;
        public static int power = 2131755167;
        public static int preset = 2131755168;
        public static int quit_demo_mode = 2131755169;
        public static int really = 2131755170;
        public static int register = 2131755171;
        public static int register_a_device = 2131755172;
        public static int remove_all_devices = 2131755173;
        public static int remove_device = 2131755174;
        public static int save = 2131755175;
        public static int save_as_preset = 2131755176;
        public static int save_color = 2131755177;
        public static int scan_again = 2131755178;
        public static int sec = 2131755180;
        public static int serial_number = 2131755182;
        public static int soft_start = 2131755183;
        public static int something_wrong = 2131755184;
        public static int start_demo_mode = 2131755185;
        public static int start_scanning = 2131755186;
        public static int sun_light = 2131755188;
        public static int support = 2131755189;
        public static int temperature = 2131755191;
        public static int timer = 2131755193;
        public static int tint = 2131755194;
        public static int turn_on_your_device = 2131755195;
        public static int unknown_device = 2131755196;
        public static int update_description = 2131755197;
        public static int update_title = 2131755198;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131820552;
        public static int MyCustomTabLayout = 2131820788;
        public static int Widget_AppTheme_MyView = 2131821135;
        public static int customSpinnerDropDownItemStyle = 2131821269;

        private style() {
        }
    }

    public static final class styleable {
        public static int MyView_exampleColor = 0;
        public static int MyView_exampleDimension = 1;
        public static int MyView_exampleDrawable = 2;
        public static int MyView_exampleString = 3;
        public static int[] MyView = {2130903359, 2130903360, 2130903361, 2130903362};

        private styleable() {
        }
    }
}
