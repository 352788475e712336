package com.elnenex.elkashaf;

public final class R {

    public static final class color {
        public static int bg_gray = 2131099681;
        public static int black = 2131099683;
        public static int dark_green = 2131099713;
        public static int green = 2131099768;
        public static int green_light = 2131099769;
        public static int green_primary = 2131099770;
        public static int ic_launcher_background = 2131099773;
        public static int light_blue = 2131099774;
        public static int navy_blue = 2131100600;
        public static int secondary_text = 2131100614;
        public static int spring_green = 2131100619;
        public static int stroke_gray = 2131100620;
        public static int text_black = 2131100627;
        public static int text_gray = 2131100628;
        public static int white = 2131100631;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_badge_popular = 2131230845;
        public static int bg_dashed_upload = 2131230846;
        public static int bg_gray_rounded = 2131230847;
        public static int button_background = 2131230856;
        public static int edittext_bg = 2131230881;
        public static int elkashaf_logo = 2131230882;
        public static int elkashaf_logo_trans = 2131230883;
        public static int gradient_background = 2131230967;
        public static int green_stroke = 2131230968;
        public static int ic_add = 2131230969;
        public static int ic_back = 2131230971;
        public static int ic_copy = 2131230980;
        public static int ic_filter = 2131230983;
        public static int ic_gallery = 2131230984;
        public static int ic_home1 = 2131230985;
        public static int ic_launcher_background = 2131230987;
        public static int ic_launcher_foreground = 2131230988;
        public static int ic_logout = 2131230989;
        public static int ic_magnifier = 2131230993;
        public static int ic_play = 2131230999;
        public static int ic_player = 2131231000;
        public static int ic_players_viewed = 2131231001;
        public static int ic_profile = 2131231002;
        public static int ic_scout = 2131231003;
        public static int ic_search = 2131231004;
        public static int ic_setting = 2131231006;
        public static int ic_star = 2131231007;
        public static int ic_tick = 2131231008;
        public static int ic_upload = 2131231009;
        public static int ic_video_views = 2131231010;
        public static int ic_views = 2131231011;
        public static int ic_watch_now = 2131231012;
        public static int icon_background = 2131231013;
        public static int icon_camera = 2131231014;
        public static int profile_circle = 2131231088;
        public static int selected_background = 2131231089;
        public static int splash_background = 2131231090;
        public static int splash_bg = 2131231091;
        public static int stroke_background = 2131231092;
        public static int stroke_bg = 2131231093;
        public static int white_background_rounded = 2131231097;

        private drawable() {
        }
    }

    public static final class font {
        public static int araboto_black = 2131296256;
        public static int araboto_bold = 2131296257;
        public static int araboto_light = 2131296258;
        public static int araboto_medium = 2131296259;
        public static int araboto_normal = 2131296260;
        public static int araboto_thin = 2131296261;
        public static int cairo_bold = 2131296262;
        public static int cairo_regular = 2131296263;
        public static int cairo_semibold = 2131296264;
        public static int inter_bold = 2131296265;
        public static int inter_medium = 2131296266;
        public static int inter_regular = 2131296267;
        public static int inter_semibold = 2131296268;
        public static int poppins_semibold = 2131296269;
        public static int sfpro_medium = 2131296271;
        public static int sfpro_regular = 2131296272;

        private font() {
        }
    }

    public static final class id {
        public static int academyInputScout = 2131361807;
        public static int academySC = 2131361808;
        public static int add = 2131361866;
        public static int ageText = 2131361870;
        public static int allFeedRecycler = 2131361874;
        public static int applyFilter = 2131361882;
        public static int birthSlider = 2131361900;
        public static int birthValue = 2131361901;
        public static int blueTickScout = 2131361903;
        public static int blueTickScoutView = 2131361904;
        public static int bottomAppBar = 2131361906;
        public static int bottomLayout = 2131361907;
        public static int bottomNavigitionView = 2131361908;
        public static int btnSend = 2131361918;
        public static int cardOptions = 2131361924;
        public static int cardVideoUpload = 2131361925;
        public static int cityInput = 2131361939;
        public static int cityInputScout = 2131361940;
        public static int cityText = 2131361941;
        public static int cmInputEdit = 2131361947;
        public static int cmInputSU = 2131361948;
        public static int constraintLayout = 2131361953;
        public static int contactEmailButton = 2131361954;
        public static int contactText = 2131361955;
        public static int contiueBtn = 2131361961;
        public static int copyBtn = 2131361963;
        public static int dateInputEdit = 2131361972;
        public static int dateInputSU = 2131361973;
        public static int descriptionInput = 2131361981;
        public static int discoveredPlayersView = 2131361994;
        public static int fabAdd = 2131362073;
        public static int featuredCity = 2131362075;
        public static int featuredName = 2131362076;
        public static int featuredPosition = 2131362077;
        public static int featuredRecycler = 2131362078;
        public static int featuredThumbnail = 2131362079;
        public static int featuredTxt = 2131362080;
        public static int featuredViews = 2131362081;
        public static int feedRecycler = 2131362082;
        public static int filterBtn = 2131362087;
        public static int footGroup = 2131362103;
        public static int footLeft = 2131362104;
        public static int footRight = 2131362105;
        public static int footText = 2131362106;
        public static int frame_layout = 2131362109;
        public static int haveAccText = 2131362125;
        public static int heightText = 2131362127;
        public static int home = 2131362131;
        public static int imageView = 2131362143;
        public static int ivBack = 2131362153;
        public static int kgInputEdit = 2131362156;
        public static int kgInputSU = 2131362157;
        public static int langArabic = 2131362159;
        public static int langEnglish = 2131362160;
        public static int language = 2131362161;
        public static int layoutPlaceholder = 2131362163;
        public static int layoutReceiverInfo = 2131362164;
        public static int layoutUpload = 2131362165;
        public static int leftFoot = 2131362167;
        public static int linearLayout = 2131362174;
        public static int logout = 2131362177;
        public static int main = 2131362179;
        public static int messagePlayerButton = 2131362208;
        public static int myFeedRecycler = 2131362241;
        public static int myVideosView = 2131362242;
        public static int myViewAllBtn = 2131362243;
        public static int nameInputSU = 2131362244;
        public static int nameInputSUScout = 2131362245;
        public static int nameSC = 2131362246;
        public static int nameText = 2131362247;
        public static int nextBtnSU = 2131362261;
        public static int nextBtnSUScout = 2131362262;
        public static int nextTxt = 2131362263;
        public static int normalVideoBirth = 2131362268;
        public static int normalVideoCity = 2131362269;
        public static int normalVideoName = 2131362270;
        public static int normalVideoPosition = 2131362271;
        public static int normalVideoThumbnail = 2131362272;
        public static int normalVideoUploadDate = 2131362273;
        public static int normalVideoWatchBtn = 2131362274;
        public static int passwordInput = 2131362309;
        public static int passwordInputSU = 2131362310;
        public static int passwordInputSUScout = 2131362311;
        public static int passwordInputScout = 2131362312;
        public static int paymentWebView = 2131362316;
        public static int phoneInput = 2131362319;
        public static int phoneInputSU = 2131362320;
        public static int phoneInputSUScout = 2131362321;
        public static int phoneInputScout = 2131362322;
        public static int playerAge = 2131362324;
        public static int playerAgeText = 2131362325;
        public static int playerCard = 2131362326;
        public static int playerCity = 2131362327;
        public static int playerCityText = 2131362328;
        public static int playerFeaturedLabel = 2131362329;
        public static int playerFoot = 2131362330;
        public static int playerFootText = 2131362331;
        public static int playerHeight = 2131362332;
        public static int playerHeightText = 2131362333;
        public static int playerIcon = 2131362334;
        public static int playerName = 2131362335;
        public static int playerNameText = 2131362336;
        public static int playerPosition = 2131362337;
        public static int playerPositionText = 2131362338;
        public static int playerProfileImage = 2131362339;
        public static int playerVideoPreview = 2131362340;
        public static int playerVideosView = 2131362341;
        public static int playerWeight = 2131362342;
        public static int playerWeightText = 2131362343;
        public static int playersViewedSC = 2131362344;
        public static int positionInputEdit = 2131362347;
        public static int positionInputSU = 2131362348;
        public static int positionSpinner = 2131362349;
        public static int positionText = 2131362350;
        public static int pp = 2131362352;
        public static int ppScout = 2131362353;
        public static int profile = 2131362355;
        public static int profileImage = 2131362356;
        public static int profileImg = 2131362357;
        public static int profileImgScout = 2131362358;
        public static int profileViews = 2131362359;
        public static int progressBarEdit = 2131362360;
        public static int progressBarFeatured = 2131362361;
        public static int progressBarPersonal = 2131362362;
        public static int progressBarSU = 2131362363;
        public static int progressBarSUScout = 2131362364;
        public static int progressBarScoutSignIn = 2131362365;
        public static int progressBarSignIn = 2131362366;
        public static int progressBarUpload = 2131362367;
        public static int rbFeatured = 2131362372;
        public static int rbStandard = 2131362373;
        public static int rbUpgrade = 2131362374;
        public static int relatedVideoThumbnail = 2131362376;
        public static int relatedView = 2131362377;
        public static int resetFilter = 2131362379;
        public static int rightFoot = 2131362383;
        public static int saveBtnEdit = 2131362389;
        public static int saveText = 2131362390;
        public static int scoutCard = 2131362395;
        public static int scoutIcon = 2131362396;
        public static int scoutNumber = 2131362397;
        public static int scoutViewName = 2131362398;
        public static int scoutViewProfileCard = 2131362399;
        public static int scoutViewProfileImg = 2131362400;
        public static int scoutViews = 2131362401;
        public static int scoutsNumber = 2131362402;
        public static int scoutsView = 2131362403;
        public static int searchBar = 2131362410;
        public static int settingsBtn = 2131362424;
        public static int siText = 2131362431;
        public static int signInBtn = 2131362432;
        public static int signInScoutBtn = 2131362433;
        public static int signUpBtnPersonal = 2131362434;
        public static int standardTxt = 2131362457;
        public static int suText = 2131362468;
        public static int text = 2131362487;
        public static int textView = 2131362494;
        public static int thumbnailCard = 2131362505;
        public static int totalViewsSC = 2131362514;
        public static int tvFeaturedLabel = 2131362527;
        public static int tvFeaturedPrice = 2131362528;
        public static int tvInstapayHint = 2131362529;
        public static int tvOldPrice = 2131362530;
        public static int tvStandardLabel = 2131362531;
        public static int tvSubtitle = 2131362532;
        public static int tvTitle = 2131362533;
        public static int tvUpgradeLabel = 2131362534;
        public static int tvUpgradePrice = 2131362535;
        public static int uploadFeaturedBtn = 2131362540;
        public static int uploadVideoBtn = 2131362541;
        public static int videoPreview = 2131362545;
        public static int videoTitleInput = 2131362546;
        public static int view = 2131362548;
        public static int view1 = 2131362549;
        public static int view2 = 2131362550;
        public static int view3 = 2131362551;
        public static int viewAllBtn = 2131362552;
        public static int viewContactButton = 2131362553;
        public static int weightText = 2131362562;
        public static int welcomeText = 2131362563;
        public static int welcomeText1 = 2131362564;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_all_videos = 2131558428;
        public static int activity_edit_profile = 2131558429;
        public static int activity_football_details = 2131558430;
        public static int activity_main = 2131558431;
        public static int activity_my_videos = 2131558432;
        public static int activity_payment = 2131558433;
        public static int activity_payment2 = 2131558434;
        public static int activity_player_profile = 2131558435;
        public static int activity_player_video = 2131558436;
        public static int activity_scout_payment = 2131558437;
        public static int activity_scout_sign_in = 2131558438;
        public static int activity_scout_sign_up = 2131558439;
        public static int activity_scouts = 2131558440;
        public static int activity_sign_in = 2131558441;
        public static int activity_sign_up = 2131558442;
        public static int activity_splash = 2131558443;
        public static int activity_upload = 2131558444;
        public static int dialog_filter = 2131558463;
        public static int dialog_language = 2131558464;
        public static int fragment_home = 2131558477;
        public static int fragment_profile = 2131558478;
        public static int fragment_scout_profile = 2131558479;
        public static int item_featured = 2131558482;
        public static int item_normal_videos = 2131558483;
        public static int item_related_videos = 2131558484;
        public static int item_scouts = 2131558485;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_menu = 2131689472;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class string {
        public static int academy = 2131951643;
        public static int all_videos = 2131951644;
        public static int already_have_an_account = 2131951645;
        public static int app_name = 2131951649;
        public static int choose_your_role = 2131951666;
        public static int city = 2131951667;
        public static int complete_payment = 2131951687;
        public static int contact_email = 2131951689;
        public static int continuee = 2131951690;
        public static int date_of_birth = 2131951692;
        public static int discover_talented_players_nand_watch_videos = 2131951694;
        public static int discovered_players = 2131951695;
        public static int e_g_best_goals_2025 = 2131951696;
        public static int edit_profile = 2131951697;
        public static int feature_video_100_egp = 2131951760;
        public static int featured = 2131951761;
        public static int featured_status = 2131951762;
        public static int featured_video = 2131951763;
        public static int featured_videos = 2131951764;
        public static int firebase_database_url = 2131951772;
        public static int gcm_defaultSenderId = 2131951773;
        public static int google_api_key = 2131951777;
        public static int google_app_id = 2131951778;
        public static int google_crash_reporting_api_key = 2131951779;
        public static int google_storage_bucket = 2131951780;
        public static int height_140_cm = 2131951781;
        public static int hello_blank_fragment = 2131951782;
        public static int instapay_number = 2131951785;
        public static int left = 2131951787;
        public static int message_player = 2131951827;
        public static int my_profile = 2131951894;
        public static int my_videos = 2131951895;
        public static int name = 2131951896;
        public static int next = 2131951899;
        public static int optional_add_context_or_match_details = 2131951900;
        public static int password = 2131951901;
        public static int pay_via_instapay_and_upload_receipt = 2131951907;
        public static int personal_details = 2131951908;
        public static int phone_number = 2131951909;
        public static int player = 2131951910;
        public static int player_s_profile = 2131951911;
        public static int player_video = 2131951912;
        public static int player_videos = 2131951913;
        public static int players_viewed = 2131951914;
        public static int popular = 2131951915;
        public static int profile_views = 2131951916;
        public static int project_id = 2131951917;
        public static int receiver_name = 2131951918;
        public static int related_other_videos = 2131951919;
        public static int right = 2131951920;
        public static int save = 2131951921;
        public static int scout = 2131951922;
        public static int scout_profile = 2131951923;
        public static int scout_views = 2131951924;
        public static int scouts = 2131951925;
        public static int scouts_viewed_your_profile = 2131951926;
        public static int search = 2131951927;
        public static int send_for_approval = 2131951932;
        public static int send_the_exact_amount_using_instapay = 2131951933;
        public static int short_description = 2131951934;
        public static int sign_in = 2131951937;
        public static int sign_up = 2131951938;
        public static int standard_upload = 2131951939;
        public static int tap_to_upload_video = 2131951941;
        public static int total_views = 2131951942;
        public static int upload_payment_screenshot = 2131951943;
        public static int upload_video = 2131951944;
        public static int upload_video_50_egp = 2131951945;
        public static int upload_videos_and_get_ndiscovered_by_scouts = 2131951946;
        public static int video_title = 2131951947;
        public static int videos_feed = 2131951948;
        public static int view_all = 2131951949;
        public static int view_contact = 2131951950;
        public static int watch = 2131951951;
        public static int watch_now = 2131951952;
        public static int weight_40_kg = 2131951953;
        public static int welcome = 2131951954;
        public static int your_payment_will_be_reviewed_shortly = 2131951955;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_ElKashaf = 2132017240;
        public static int Theme_ElKashaf = 2132017809;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;

        private xml() {
        }
    }

    private R() {
    }
}
